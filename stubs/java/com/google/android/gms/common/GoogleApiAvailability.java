/*
 * Stand-in for com.google.android.gms.common.GoogleApiAvailability (Play Services base), which Maven
 * Central does not serve. The Play Services this app uses are the stand-ins built into it, so they are
 * always present.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
