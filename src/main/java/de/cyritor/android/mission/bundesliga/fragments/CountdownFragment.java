/*
 * Farewell screen with two contact links. Tapping either link logs a custom event with Crashlytics
 * Answers, then opens a web page or an email chooser. Views are bound in onCreateView, their
 * listeners are set right after, and the binding is released in onDestroyView.
 */
package de.cyritor.android.mission.bundesliga.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import de.cyritor.android.mission.bundesliga.R;

public class CountdownFragment extends Fragment {

    @BindView(R.id.app_bl)
    View twitterLink;
    @BindView(R.id.app_bl2)
    View mailLink;
    private Unbinder unbinder;

    public CountdownFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_countdown, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Listeners are set only after bind, because twitterLink and mailLink are null until then.
        twitterLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Answers.getInstance().logCustom(new CustomEvent("Farewell Twitter"));
                // ACTION_VIEW on an https URI opens it in whichever app handles web links; if none
                // does, startActivity throws ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleDeveloper")));
            }
        });
        mailLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Answers.getInstance().logCustom(new CustomEvent("Farewell Mail"));
                // ACTION_SENDTO with a mailto URI limits the choice to apps that handle mailto,
                // and the subject line is prefilled.
                Intent email = new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", "developer@mail.example", null));
                email.putExtra(Intent.EXTRA_SUBJECT, "Mission X");
                // createChooser shows the picker every time instead of going straight to a default
                // app.
                startActivity(Intent.createChooser(email, "Kontakt per E-Mail..."));
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls twitterLink and mailLink; a second unbind without a new bind throws.
        unbinder.unbind();
    }
}
