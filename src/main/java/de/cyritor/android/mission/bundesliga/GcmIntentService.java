/*
 * Handles incoming GCM intents on the IntentService worker thread. Only regular messages that
 * carry extras are processed: the JSON in the "default" extra is parsed into a PushMessage. A
 * tweet is either posted on the app bus for the open game screen or causes deregistration of its
 * hashtags. A sync message is applied locally when its base version is known, and otherwise
 * replaced by a full sync request. Send errors and deleted-message notices are only logged, and
 * any failure while parsing or handling ends in an expedited sync request.
 */
package de.cyritor.android.mission.bundesliga;

import android.accounts.Account;
import android.annotation.TargetApi;
import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import de.cyritor.android.mission.bundesliga.service.FankurveRegistrationIntentService;
import de.cyritor.android.mission.bundesliga.sync.SyncDecoder;
import de.cyritor.common.app.sync.model.PushMessage;
import de.cyritor.common.app.sync.model.SyncPushMessage;
import de.cyritor.common.app.sync.model.SyncResponse;
import de.cyritor.missionx.android.base.BaseApplication;
import de.cyritor.missionx.android.base.sync.UpdateBroadcaster;
import de.cyritor.missionx.basemodel.serialization.GsonSerialization;
import de.cyritor.missionx.sync.model.push.TweetMessage;

import java.io.IOException;
import java.util.List;

import timber.log.Timber;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class GcmIntentService extends IntentService {

    /**
     * The name only labels the worker thread that IntentService creates.
     */
    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The try/finally makes completeWakefulIntent run on every path, including early exits and
        // exceptions.
        try {
            Bundle extras = intent.getExtras();
            com.google.android.gms.gcm.GoogleCloudMessaging gcm = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(this);
            String messageType = gcm.getMessageType(intent);

            // Intents without extras are dropped without being logged.
            if (null != extras && !extras.isEmpty()) {
                if (com.google.android.gms.gcm.GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                    Timber.e("Send error: %s", extras.toString());

                } else if (com.google.android.gms.gcm.GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                    Timber.i("Deleted messages on server: %s", extras.toString());

                } else if (com.google.android.gms.gcm.GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                    processPushMessage(extras, extras.getString("default"));
                }
            }

        } finally {
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    private void processPushMessage(Bundle extras, String data) {
        Timber.i("Push received: %s", data);
        try {
            // The instanceof checks below expect a TweetMessage or SyncPushMessage; any other
            // result is only logged.
            PushMessage message = GsonSerialization.serializer.fromJson(data, PushMessage.class);
            final String messageAsString = message.toString();
            Timber.d(messageAsString);

            if (message instanceof TweetMessage) {
                Timber.i("TweetMessage received: %s", messageAsString);
                handleTweet((TweetMessage) message);
            } else if (message instanceof SyncPushMessage) {
                Timber.i("SyncMessage received: %s", messageAsString);
                handleSync((SyncPushMessage) message);
            }
        } catch (Exception e) {
            // if for any reason the message couldn't be deserialized, just request a new sync to be safe
            Timber.e(e, "Could not parse incoming message");
            // This catch also covers exceptions thrown by handleTweet and handleSync, including
            // the IOException from decoding, so those failures end in a sync request as well.
            requestSync();
        }
    }

    /**
     * Asks the sync framework to run right away for this app's account and authority. The manual
     * flag makes the request ignore sync settings and backoff, and the expedited flag schedules it
     * ahead of other syncs.
     */
    private void requestSync() {
        BaseApplication application = (BaseApplication) getApplication();

        Bundle params = new Bundle();
        params.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        params.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

        ContentResolver.requestSync(
                new Account(application.getAccount(), application.getAccountType()),
                application.getAUTHORITY(), params);
    }

    private void handleTweet(TweetMessage message) {
        BaseApplication application = (BaseApplication) getApplication();

        final TweetMessage.Status tweet = message.tweet;
        final List<TweetMessage.Entry> hashtags = tweet.entities.get("hashtags");

        boolean tweetCurrentGameID = false;
        // Stays true once any hashtag matches. Example: hashtags "abc" and "a1b2" with current id
        // "A1B2" match on the second. With a null current id, equals is false for every hashtag,
        // so the tweet takes the else branch.
        for (TweetMessage.Entry hashtag : hashtags) {
            tweetCurrentGameID = hashtag.text.toUpperCase().equals(
                    ((BundesligaApplication) application).getCurrentGameId()) || tweetCurrentGameID;
        }

        // Matching tweets are posted on the bus for the open game screen. Any other tweet triggers
        // deregistration for each of its six-character hashtags.
        if (tweetCurrentGameID) {
            // Posts only the tweet status, so bus subscribers receive a TweetMessage.Status rather
            // than the whole message.
            BundesligaApplication.getAppComponent(getApplicationContext()).getBus().post(tweet);
        } else {
            for (TweetMessage.Entry hashtag : hashtags) {
                // Only six-character hashtags are deregistered, in upper case; hashtags of any
                // other length are ignored.
                if (hashtag.text.length() == 6) {
                    Timber.d("Starting Deregistration from GcmIntentService");
                    FankurveRegistrationIntentService.startDeregistration(getApplicationContext(), hashtag.text.toUpperCase());
                }
            }
        }

    }

    private void handleSync(SyncPushMessage message) throws IOException {

        BaseApplication application = (BaseApplication) getApplication();

        // Decoding happens before the version check, so a decode failure leads to a sync request
        // through processPushMessage.
        SyncResponse syncResponse = SyncDecoder.decodeResponse(message);

        // Example: baseVersion 10 with a local latestDataVersion of 12 is applied here;
        // baseVersion 13 with a local 12 means this device lacks the base data, so a full sync is
        // requested instead.
        if (message.baseVersion <= application.appObject.latestDataVersion) {

            boolean hasUpdate = BundesligaApplication.getAppComponent(getApplicationContext()).getSyncLogic().handleResponse(syncResponse,
                    application);

            if (hasUpdate) {
                // The broadcast is sent only when handleResponse reports that data changed.
                UpdateBroadcaster.sendDataUpdateBroadcast(getApplicationContext());
            } else {
                Timber.d("No update...");
            }
        } else {
            // We need to perform a full sync of the app data
            requestSync();
        }
    }
}
