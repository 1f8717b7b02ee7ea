/*
 * Hosts the premium support screen: it adds PremiumSupportFragment to the content frame and hands
 * that fragment the results of the activities it starts.
 */
package de.cyritor.android.mission.bundesliga;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import de.cyritor.android.mission.bundesliga.fragments.PremiumSupportFragment;
import de.cyritor.missionx.android.base.UpdateAwareActivity;

public class IABActivity extends UpdateAwareActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news);
        FragmentManager fragmentManager = getSupportFragmentManager();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After recreation the FragmentManager restores the fragment, so it is added only once.
        if (savedInstanceState == null) {
            Fragment frag = new PremiumSupportFragment();
            fragmentManager.beginTransaction().add(R.id.content_frame, frag).commit();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment frag = fragmentManager.findFragmentById(R.id.content_frame);

        // Forwards every result to whichever fragment holds the content frame, without calling
        // super; a fragment must be present there.
        frag.onActivityResult(requestCode, resultCode, data);
    }
}
