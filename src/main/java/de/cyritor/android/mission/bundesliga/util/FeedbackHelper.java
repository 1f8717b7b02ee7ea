/*
 * Builds the two intents the drawer uses to reach outside the app and keeps no state.
 * startFeedback opens a chooser for a feedback mail whose subject names the app. createShareIntent
 * returns a plain-text share of the app's store page for the caller to launch.
 */
package de.cyritor.android.mission.bundesliga.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.cyritor.android.mission.bundesliga.R;

/**
 * Feedback mail and share intent for the drawer.
 */
public class FeedbackHelper {

    /**
     * Same contact address as the mail link on the countdown screen.
     */
    private static final String FEEDBACK_MAIL = "developer@mail.example";

    /**
     * ACTION_SENDTO with a mailto URI limits the targets to mail apps.
     */
    public static void startFeedback(Activity activity) {
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", FEEDBACK_MAIL, null));
        email.putExtra(Intent.EXTRA_SUBJECT, "Feedback " + activity.getString(R.string.app_name));
        // The chooser lets the user pick a mail app each time instead of a remembered default.
        activity.startActivity(Intent.createChooser(email, "Feedback per E-Mail..."));
    }

    /**
     * A plain text share of the app's store page.
     */
    public static Intent createShareIntent(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // The address is built from the package name, so it always follows the installed
        // application id.
        share.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        return share;
    }
}
