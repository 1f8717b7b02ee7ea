/*
 * Stand-in for com.google.android.gms.gcm.GcmNetworkManager (Play Services GCM network manager), which
 * Maven Central does not serve. There is no scheduler behind it: schedule() keeps one pending task per
 * tag and service, replacing it only when the new task asks to update the current one;
 * getScheduledTask() (stand-in only) lets a test read it.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GcmNetworkManager {

    public static final int RESULT_SUCCESS = 0;

    private static GcmNetworkManager instance;

    private final Map<String, Task> scheduledTasks = new HashMap<String, Task>();

    private GcmNetworkManager() {
    }

    public static synchronized GcmNetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new GcmNetworkManager();
        }
        return instance;
    }

    public synchronized void schedule(Task task) {
        String key = task.getServiceName() + "/" + task.getTag();
        if (task.isUpdateCurrent() || !scheduledTasks.containsKey(key)) {
            scheduledTasks.put(key, task);
        }
    }

    /**
     * Stand-in only: the pending task with this tag for this service, or null.
     */
    public synchronized Task getScheduledTask(Class<? extends GcmTaskService> service, String tag) {
        return scheduledTasks.get(service.getName() + "/" + tag);
    }
}
