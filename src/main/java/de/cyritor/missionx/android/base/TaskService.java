/*
 * Schedules a periodic background task through GcmNetworkManager; the run itself does nothing
 * except report success.
 */
package de.cyritor.missionx.android.base;

import android.content.Context;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.Task;

public class TaskService extends GcmTaskService {

    /**
     * Always returns RESULT_SUCCESS, so a run is never rescheduled as failed.
     */
    @Override
    public int onRunTask(com.google.android.gms.gcm.TaskParams taskParams) {
        return GcmNetworkManager.RESULT_SUCCESS;
    }

    public static void scheduleCollectTask(Context context) {
        if (com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == com.google.android.gms.common.ConnectionResult.SUCCESS) {
            // Period of 36 hours (129600 s) with 12 hours of flex, run only on an unmetered
            // network while charging. The task persists across reboots, and setUpdateCurrent
            // replaces an earlier task with the same tag instead of adding a second one.
            PeriodicTask task = new PeriodicTask.Builder()
                    .setService(TaskService.class)
                    .setPeriod(36L * 60 * 60)
                    .setFlex(12L * 60 * 60)
                    .setTag("collect-settings")
                    .setPersisted(true)
                    .setRequiredNetwork(Task.NETWORK_STATE_UNMETERED)
                    .setRequiresCharging(true)
                    .setUpdateCurrent(true)
                    .build();

            GcmNetworkManager.getInstance(context).schedule(task);
        } else {
            // Without Play Services nothing is scheduled; only a warning is logged.
            timber.log.Timber.w("Play Services are not available, Tasks are NOT scheduled");
        }
    }
}
