package de.cyritor.missionx.android.base;

import android.content.Context;

import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.PeriodicTask;

public class TaskService extends GcmTaskService {

    @Override
    public int onRunTask(com.google.android.gms.gcm.TaskParams taskParams) {
        return 0;
    }

    public static void scheduleCollectTask(Context context) {
        if (com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == com.google.android.gms.common.ConnectionResult.SUCCESS) {
            PeriodicTask task = new PeriodicTask.Builder()
                    .setService(TaskService.class)
                    .setPeriod(36L * 60 * 60)
                    .setFlex(12L * 60 * 60)
                    .setTag("collect-settings")
                    .setPersisted(true)
                    .setRequiredNetwork(1)
                    .setRequiresCharging(true)
                    .setUpdateCurrent(true)
                    .build();

            com.google.android.gms.gcm.GcmNetworkManager.getInstance(context).schedule(task);
        } else {
            timber.log.Timber.w("Play Services are not available, Tasks are NOT scheduled");
        }
    }
}
