package de.cyritor.android.mission.bundesliga.fragments;

import android.os.Bundle;
import android.view.View;

public class RelegationGamesFragment extends GameDayGamesFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        android.support.v7.app.a_2 actionBar = ((android.support.v7.app.f_2)i()).h();
        actionBar.d(0);
        actionBar.a("Relegation");
    }

    @Override
    public String getUrlPath() {
        return "relegation/games";
    }

    /**
     * Left empty: relegation games come from a fixed path, so no game-day number is read.
     */
    @Override
    protected void readGameDayNumber() {
    }
}
