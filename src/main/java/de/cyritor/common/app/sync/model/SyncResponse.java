/*
 * Server reply to a sync, with short Gson keys: either updated fragments, notifications and the
 * new data version, or only an error.
 */
package de.cyritor.common.app.sync.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyncResponse {

    @SerializedName("u")
    public List<FragmentData> update;

    @SerializedName("n")
    public List<Notification> notifications;

    @SerializedName("v")
    public long dataVersion;

    @SerializedName("e")
    public SyncError error;


    @SuppressWarnings("unused")
    private SyncResponse() {
    }

    public SyncResponse(List<FragmentData> update, List<Notification> notifications, long dataVersionNumber) {
        this.update = update;
        this.notifications = notifications;
        this.dataVersion = dataVersionNumber;
    }

    /**
     * Leaves update and notifications null and dataVersion 0.
     */
    public SyncResponse(SyncError error) {
        this.error = error;
    }

    /**
     * Success depends only on error being absent, so a reply whose lists are null still counts as
     * successful.
     */
    public boolean isSuccessfull() {
        return error == null;
    }

}
