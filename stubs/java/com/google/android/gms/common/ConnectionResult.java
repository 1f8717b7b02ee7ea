/*
 * Stand-in for com.google.android.gms.common.ConnectionResult (Play Services base), which Maven Central
 * does not serve. The status codes of a Play Services availability check.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SERVICE_DISABLED = 3;
}
