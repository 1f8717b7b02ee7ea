package de.cyritor.common.app.sync.model;

import com.google.a.a.c_2;

public class SyncPushMessage extends PushMessage {

    @c_2(a = "b")
    public long baseVersion;

    @c_2(a = "d")
    public String rawData;

    public SyncPushMessage() {
    }

    public SyncPushMessage(long baseVersion, String rawData) {
        this.baseVersion = baseVersion;
        this.rawData = rawData;
    }
}
