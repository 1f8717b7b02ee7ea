/*
 * Error payload of a sync response that holds a numeric code under the Gson key "c". It defines
 * constants for a custom HTTP status and an unsupported-app-version code.
 */
package de.cyritor.common.app.sync.model;

import com.google.gson.annotations.SerializedName;

public class SyncError {


    public static final int HTTP_RC_CUSTOM_ERROR = 444;

    public static final int APP_VERSION_NOT_SUPPORTED = 1;

    @SerializedName("c")
    public int code;

    public SyncError() {
    }

    public SyncError(int code) {
        this.code = code;
    }

}
