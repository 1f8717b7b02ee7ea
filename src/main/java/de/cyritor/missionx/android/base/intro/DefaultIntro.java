/*
 * Shows the intro layout and adds InitializationFragment to its intro_content container on first
 * creation only. The fragment carries out the rest of the start-up.
 */
package de.cyritor.missionx.android.base.intro;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.android.mission.bundesliga.fragments.InitializationFragment;

/**
 * First screen of a not yet initialized app. It hosts InitializationFragment, which loads the
 * bundled data and then opens the home activity.
 */
public class DefaultIntro extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        // After a configuration change the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // add rather than replace, because the container is empty on a first creation.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.intro_content, new InitializationFragment())
                    .commit();
        }
    }
}
