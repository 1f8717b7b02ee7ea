/*
 * Shows the news for one team: start passes the team id as an extra, and onCreate hands that id to
 * a NewsFragment in the content frame.
 */
package de.cyritor.android.mission.bundesliga;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import de.cyritor.android.mission.bundesliga.fragments.NewsFragment;
import de.cyritor.android.mission.bundesliga.fragments.NewsFragmentBuilder;
import de.cyritor.missionx.android.base.UpdateAwareActivity;

public class NewsActivity extends UpdateAwareActivity {

    /**
     * Takes an Activity, so the new screen is started directly from that activity.
     */
    public static void start(String teamId, Activity context) {
        Intent intent = new Intent(context, NewsActivity.class);
        intent.putExtra("TEAM_ID", teamId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news);
        FragmentManager fragmentManager = getSupportFragmentManager();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String teamId = getIntent().getStringExtra("TEAM_ID");

        NewsFragment fragment = NewsFragmentBuilder.newInstance(teamId);

        // Replaces the fragment on every creation, including after recreation, so a restored
        // fragment is swapped for a new one with the same team id.
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();

    }
}
