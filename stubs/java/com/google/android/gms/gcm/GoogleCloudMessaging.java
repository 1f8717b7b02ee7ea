/*
 * Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging (Play Services GCM), which Maven Central
 * does not serve. There is no GCM server: register() hands out one random registration id per install
 * (kept in the app's private preferences), upstream send() only writes the message to the log, and
 * getMessageType() reads a received intent the way GCM delivers it.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String PREFERENCES = "gcm_standin";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        // A new object on each call, unlike the real getInstance, which returns one shared
        // instance.
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    /**
     * Returns the same id on every call until the app's data is cleared.
     */
    public synchronized String register(String... senderIds) throws IOException {
        // The sender ids are ignored here. The real register sends them to the GCM server, which
        // issues the id.
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String registrationId = preferences.getString(KEY_REGISTRATION_ID, null);
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_REGISTRATION_ID, registrationId).commit();
        }
        return registrationId;
    }

    public void send(String to, String msgId, Bundle data) throws IOException {
        Log.i("GCM", "Upstream message " + msgId + " to " + to + ": " + data);
    }

    /**
     * Null for intents that are not GCM receive intents; otherwise the "message_type" extra, and
     * MESSAGE_TYPE_MESSAGE for a plain message, which carries none.
     */
    public String getMessageType(Intent intent) {
        if (!ACTION_RECEIVE.equals(intent.getAction())) {
            return null;
        }
        String messageType = intent.getStringExtra("message_type");
        return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
    }
}
