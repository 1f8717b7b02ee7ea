/*
 * Gson model of a notification that carries a data string and a version number, serialized under
 * the short keys "v" and "d".
 */
package de.cyritor.common.app.sync.model;

import com.google.gson.annotations.SerializedName;

public class Notification {

    @SerializedName("v")
    public long version;

    @SerializedName("d")
    public String data;

    public Notification() {}

    public Notification(String data, long version) {
        this.data = data;
        this.version = version;
    }

}
