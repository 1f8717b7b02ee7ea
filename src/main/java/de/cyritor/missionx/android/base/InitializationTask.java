/*
 * Performs GCM registration for the stored Context off the main thread. doInBackground calls
 * GcmRegistration.register once and returns null, reporting no progress or result.
 */
package de.cyritor.missionx.android.base;

import android.content.Context;
import android.os.AsyncTask;

import de.cyritor.missionx.android.base.gcm.GcmRegistration;

public class InitializationTask extends AsyncTask<Void, Void, Void> {

    Context context;

    public InitializationTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        GcmRegistration.register(context);

        return null;
    }
}
