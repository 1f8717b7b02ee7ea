/*
 * Stand-in for com.google.android.gms.gcm.GcmTaskService (Play Services GCM network manager), which
 * Maven Central does not serve. The service a scheduled task names; it does not bind.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class GcmTaskService extends Service {

    public abstract int onRunTask(TaskParams params);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
