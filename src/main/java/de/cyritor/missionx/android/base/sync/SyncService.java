/*
 * Hosts a single SyncAdapter that all instances of the service share. The adapter is created once,
 * under a static lock, and onBind returns the adapter's binder to the system.
 */
package de.cyritor.missionx.android.base.sync;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * Service to handle Account sync. It instantiates the syncadapter and returns its
 * IBinder.
 */
public class SyncService extends Service {
    private static final Object syncAdapterLock = new Object();

    private static SyncAdapter syncAdapter = null;

    @Override
    public void onCreate() {
        // The lock ensures that only one adapter is created even if onCreate runs concurrently.
        synchronized (syncAdapterLock) {
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
