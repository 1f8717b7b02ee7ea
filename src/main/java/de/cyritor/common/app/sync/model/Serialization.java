/*
 * Shared Gson instance that writes a "t" field naming the PushMessage subtype and reads it back to
 * pick the class; "s" maps to SyncPushMessage.
 */
package de.cyritor.common.app.sync.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory;

public class Serialization {

    public static final Gson GSON = new GsonBuilder().registerTypeAdapterFactory(
            RuntimeTypeAdapterFactory.of(PushMessage.class, "t").registerSubtype(SyncPushMessage.class, "s")).create();

}
