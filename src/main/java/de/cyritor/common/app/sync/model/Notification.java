package de.cyritor.common.app.sync.model;

import com.google.a.a.c_2;

public class Notification {

    @c_2(a = "v")
    public long version;

    @c_2(a = "d")
    public String data;

    public Notification() {}

    public Notification(String data, long version) {
        this.data = data;
        this.version = version;
    }

}
