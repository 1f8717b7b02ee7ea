/*
 * Registers the device with GCM using the sender id that the BaseApplication supplies, and keeps
 * the returned registration id in a private shared preferences file. register writes the id and
 * getRegistrationId reads it back. Both go through getPreferences, so they always use the same
 * file and key.
 */
package de.cyritor.missionx.android.base.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import de.cyritor.missionx.android.base.BaseApplication;

import java.io.IOException;

import timber.log.Timber;

/**
 * Registers the device for GCM with the application's sender id and keeps the registration id.
 */
public class GcmRegistration {

    private static final String PREFS = "GCM_REGISTRATION";

    private static final String KEY_REGISTRATION_ID = "REGISTRATION_ID";

    /**
     * Blocks on the network, so callers run it off the main thread (InitializationTask). Each call
     * registers anew and replaces the kept id; on failure the kept id stays as it was, so a device
     * that never registered still answers "" and registers again on the next start.
     */
    public static synchronized void register(Context context) {
        // The cast requires the application object to be a BaseApplication; any other Application
        // class throws ClassCastException here.
        String senderId = ((BaseApplication) context.getApplicationContext()).getGCMID();
        try {
            String registrationId = GoogleCloudMessaging.getInstance(context).register(senderId);
            Timber.i("GCM registration id: %s", registrationId);
            // commit writes synchronously, which blocks nothing visible since this already runs
            // off the main thread. getRegistrationId sees the new id as soon as this returns.
            getPreferences(context).edit().putString(KEY_REGISTRATION_ID, registrationId).commit();
        } catch (IOException e) {
            Timber.e(e, "GCM registration failed");
        }
    }

    /**
     * Returns "" until a registration succeeded.
     */
    public static String getRegistrationId(Context context) {
        return getPreferences(context).getString(KEY_REGISTRATION_ID, "");
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
