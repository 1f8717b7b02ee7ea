/*
 * Stand-in for com.crashlytics.android.Crashlytics (Crashlytics, a Fabric kit), which Maven Central does
 * not serve. There is no crash report server: log lines and non-fatal exceptions go to the Android log
 * under the tag "Crashlytics" (or the caller's tag).
 */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    /**
     * Prints to logcat here; the real Crashlytics.log(String) only keeps the message for crash
     * reports.
     */
    public static void log(String message) {
        Log.println(Log.DEBUG, TAG, message);
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag != null ? tag : TAG, message);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "Non-fatal exception", throwable);
    }
}
