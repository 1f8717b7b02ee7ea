/*
 * Reuses the gameday games screen for relegation games. It loads from "relegation/games", titles
 * the action bar "Relegation", and gives readGameDayNumber an empty body, so no gameday number is
 * read.
 */
package de.cyritor.android.mission.bundesliga.fragments;

import android.os.Bundle;
import android.view.View;

public class RelegationGamesFragment extends GameDayGamesFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        android.support.v7.app.ActionBar actionBar = ((android.support.v7.app.AppCompatActivity)getActivity()).getSupportActionBar();
        actionBar.setNavigationMode(android.support.v7.app.ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle("Relegation");
    }

    @Override
    public String getDataSource() {
        return "relegation/games";
    }

    @Override
    protected void readGameDayNumber() {
    }
}
