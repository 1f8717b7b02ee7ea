package de.cyritor.missionx.android.base;

import android.content.Context;

import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.PeriodicTask;

public class TaskService extends GcmTaskService {

    @Override
    public int a(com.google.android.gms.gcm.c_2 taskParams) {
        return 0;
    }

    public static void scheduleCollectTask(Context context) {
        if (com.google.android.gms.common.b_2.a().a(context) == 0) {
            PeriodicTask task = new PeriodicTask.a_2()
                    .a(TaskService.class)
                    .a(36L * 60 * 60)
                    .b(12L * 60 * 60)
                    .a("collect-settings")
                    .b(true)
                    .a(1)
                    .a(true)
                    .c(true)
                    .a();

            com.google.android.gms.gcm.a_2.a(context).a(task);
        } else {
            f.a.a_2.d("Play Services are not available, Tasks are NOT scheduled");
        }
    }
}
