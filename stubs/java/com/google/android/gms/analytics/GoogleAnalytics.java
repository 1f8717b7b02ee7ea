/*
 * Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Play Services analytics), which Maven
 * Central does not serve. Hands out trackers that keep their hits in memory; nothing is sent anywhere.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * The configuration resource is not read: the stand-in has no tracking id to send to.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
