/*
 * Stand-in for com.google.android.gms.gcm.TaskParams (Play Services GCM network manager), which Maven
 * Central does not serve. Names the task a GcmTaskService is asked to run.
 */
package com.google.android.gms.gcm;

public class TaskParams {

    private final String tag;

    public TaskParams(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
