/*
 * Intent service that sends an upstream GCM message reporting an ad click. sendAdClick starts it
 * with mode 1 through the application context, or logs to Crashlytics when given a null context.
 * onHandleIntent sends a bundle with MESSAGE set to AD_CLICKED to the address built from the app's
 * GCM id, using the app's incremented counter as the message id.
 */
package de.cyritor.android.mission.bundesliga.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import de.cyritor.android.mission.bundesliga.BundesligaApplication;

import timber.log.Timber;

import java.io.IOException;

public class UpstreamIntentService extends IntentService {
    public UpstreamIntentService() {
        super("UpstreamIntentService");
    }


    public static void sendAdClick(Context context) {
        if (context == null) {
            Crashlytics.logException(new RuntimeException("Passed Context was null"));
        } else {

            Context appContext = context.getApplicationContext();
            appContext.startService(new Intent(appContext, UpstreamIntentService.class).putExtra("MODE", 1));
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        BundesligaApplication application = BundesligaApplication.fromContext(getApplicationContext());
        int mode = intent.getIntExtra("MODE", -1);

        // Only mode 1 is handled; any other or missing mode does nothing, and a send IOException
        // is only logged.
        switch (mode) {
            case 1:
                try {
                    Bundle data = new Bundle();
                    data.putString("MESSAGE", "AD_CLICKED");
                    GoogleCloudMessaging.getInstance(application)
                            .send(application.getGCMID() + "@gcm.googleapis.com", Integer.toString(application.incrementCounter()), data);

                } catch (IOException e) {
                    Timber.e(e, "Error sending AD_CLICKED");
                }
        }
    }
}
