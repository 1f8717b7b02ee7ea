/*
 * Shows the imprint screen. It inflates a fixed layout, switches the action bar to standard
 * navigation with the title "Impressum", and writes the installed app's version name into a text
 * view. Each start also reports the screen to the application's tracking.
 */
package de.cyritor.android.mission.bundesliga.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.cyritor.android.mission.bundesliga.BundesligaApplication;
import de.cyritor.android.mission.bundesliga.R;

public class ImpressumFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_impressum, container, false);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((android.support.v7.app.AppCompatActivity)getActivity()).getSupportActionBar().setNavigationMode(android.support.v7.app.ActionBar.NAVIGATION_MODE_STANDARD);
        ((android.support.v7.app.AppCompatActivity)getActivity()).getSupportActionBar().setTitle("Impressum");
        // If the package lookup or the text update throws, the exception is dropped and the
        // version view keeps what the layout gave it.
        try {
            String version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            ((TextView)view.findViewById(R.id.fragment_impressum_version)).setText("Version " + version + " \n\n");
        }
        catch(Exception e) {

        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // The screen is tracked as "Impressum" every time onStart() runs.
        BundesligaApplication.fromContext(getActivity()).trackScreen("Impressum");
    }
}
