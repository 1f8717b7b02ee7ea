/*
 * Stand-in for com.google.android.youtube.player.YouTubeInitializationResult (YouTube Android Player
 * API), which Maven Central does not serve. Why a player could not start.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SERVICE_MISSING,
    SERVICE_VERSION_UPDATE_REQUIRED,
    SERVICE_DISABLED,
    DEVELOPER_KEY_INVALID;

    /**
     * A missing, outdated or disabled YouTube app is what a user can fix.
     */
    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING || this == SERVICE_VERSION_UPDATE_REQUIRED || this == SERVICE_DISABLED;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        // requestCode is ignored here. The real dialog uses it to start the activity that fixes
        // the error.
        return new AlertDialog.Builder(activity)
                .setMessage("The YouTube player is not available (" + name() + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
