package de.cyritor.common.app.sync.model;

import com.google.a.e.a_2;
import com.google.a.f_2;
import com.google.a.g;

public class Serialization {

    public static final f_2 GSON = new g().a(
            a_2.a(PushMessage.class, "t").b(SyncPushMessage.class, "s")).a();

}
