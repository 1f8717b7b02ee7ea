/*
 * Push message subtype, tagged "s" by Serialization, that carries the data version it builds on
 * ("b") and the raw payload string ("d").
 */
package de.cyritor.common.app.sync.model;

import com.google.gson.annotations.SerializedName;

public class SyncPushMessage extends PushMessage {

    @SerializedName("b")
    public long baseVersion;

    @SerializedName("d")
    public String rawData;

    public SyncPushMessage() {
    }

    public SyncPushMessage(long baseVersion, String rawData) {
        this.baseVersion = baseVersion;
        this.rawData = rawData;
    }
}
