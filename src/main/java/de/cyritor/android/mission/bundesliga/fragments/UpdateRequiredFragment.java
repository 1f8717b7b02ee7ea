/*
 * Shows a notice screen whose wrapper view opens this app's Play Store details page when tapped.
 * ButterKnife binds wrapper in onCreateView, onViewCreated attaches the click handler, and
 * onDestroyView unbinds. So wrapper is only usable between those steps.
 */
package de.cyritor.android.mission.bundesliga.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.cyritor.android.mission.bundesliga.R;

public class UpdateRequiredFragment extends Fragment {

    private Unbinder unbinder;

    @BindView(R.id.update_required_wrapper)
    RelativeLayout wrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_update_required, container, false);
        // The Unbinder is kept so onDestroyView() can clear the bound fields; wrapper is bound here, before
        // onViewCreated reads it.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears wrapper. Unbinding the same bindings twice throws, so this runs once per created
        // view.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store link is built from the running package name, so it opens the page of
                // whichever package is installed.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getApplicationContext().getPackageName())));
            }
        });
    }
}
