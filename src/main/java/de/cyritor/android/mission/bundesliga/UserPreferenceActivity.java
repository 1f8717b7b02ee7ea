/*
 * Shows a preference screen inside a ThemedActivity. onCreate puts UserPreferenceFragment into the
 * content view on first creation only, and the fragment inflates R.xml.preferences, whose values
 * PreferenceFragment keeps in the default shared preferences.
 */
package de.cyritor.android.mission.bundesliga;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import de.cyritor.missionx.android.base.ThemedActivity;

/**
 * Settings screen: theme and notification preferences from res/xml/preferences.xml, stored in the
 * default shared preferences where ThemedActivity and NotificationManagerImpl read them.
 */
public class UserPreferenceActivity extends ThemedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After a configuration change the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new UserPreferenceFragment())
                    .commit();
        }
    }

    /**
     * Static and public, so the fragment manager can recreate it through its no-argument
     * constructor after a configuration change.
     */
    public static class UserPreferenceFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }
    }
}
