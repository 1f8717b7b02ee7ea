package de.cyritor.common.app.sync.model;

import com.google.a.a.c_2;

import java.util.List;

public class SyncResponse {

    @c_2(a = "u")
    public List<FragmentData> update;

    @c_2(a = "n")
    public List<Notification> notifications;

    @c_2(a = "v")
    public long dataVersion;

    @c_2(a = "e")
    public SyncError error;


    @SuppressWarnings("unused")
    private SyncResponse() {
    }

    public SyncResponse(List<FragmentData> update, List<Notification> notifications, long dataVersionNumber) {
        this.update = update;
        this.notifications = notifications;
        this.dataVersion = dataVersionNumber;
    }

    public SyncResponse(SyncError error) {
        this.error = error;
    }

    public boolean isSuccessfull() {
        return error == null;
    }

}
