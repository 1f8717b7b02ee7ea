/*
 * Records whether one-time initialization ran for the current scheme version.
 * saveInitializedVersion stores getCurrentVersion() in the default shared preferences, and
 * isInitialized compares the stored value with it. Raising the returned constant makes every
 * install count as uninitialized again.
 */
package de.cyritor.android.mission.bundesliga.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class InitializationState {

    public boolean isInitialized(Context context) {
        int initializedVersion = getInitializedVersion(context);
        int currentVersion = getCurrentVersion();

        return initializedVersion == currentVersion;
    }

    public int getInitializedVersion(Context context) {
        // A fresh install gets -1, which never equals 2.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("INITIALIZED_VERSION", -1);
    }

    public void saveInitializedVersion(Context context) {
        // commit writes synchronously, so the version is stored before this returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("INITIALIZED_VERSION", getCurrentVersion()).commit();
    }

    public int getCurrentVersion() {
        return 2;
    }
}
