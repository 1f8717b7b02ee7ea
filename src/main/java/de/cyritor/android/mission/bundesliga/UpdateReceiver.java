/*
 * Logs the update broadcast and reruns an InitializationTask on AsyncTask's shared thread pool. It
 * passes the application context because the receiver's context is not meant to outlive onReceive.
 */
package de.cyritor.android.mission.bundesliga;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import de.cyritor.missionx.android.base.InitializationTask;

public class UpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        timber.log.Timber.d("on App Update");
        new InitializationTask(context.getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
