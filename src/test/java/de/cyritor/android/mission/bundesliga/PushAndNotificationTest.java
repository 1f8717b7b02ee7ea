/*
 * Follows GCM messages from the RECEIVE broadcast to their effects. The receiver starts
 * GcmIntentService, which acts on the payload's "t" field: a tweet goes to the Otto bus for the
 * open game or else starts game registration, while a sync payload is applied only when its base
 * version fits the local data, and any failure requests a full sync. Other tests cover
 * SyncDecoder's Base64-gzip-JSON unpacking, GCM registration and the upstream ad click, and
 * NotificationManagerImpl's goal, start and end notifications with their preference filters. Every
 * service is run by hand through runIntentService, because the test must wait for work done off
 * the main thread.
 */
package de.cyritor.android.mission.bundesliga;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.preference.PreferenceManager;

import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import backend.StandInBackend;
import de.cyritor.android.mission.bundesliga.service.FankurveRegistrationIntentService;
import de.cyritor.android.mission.bundesliga.service.UpstreamIntentService;
import de.cyritor.android.mission.bundesliga.sync.SyncDecoder;
import de.cyritor.common.app.sync.model.SyncPushMessage;
import de.cyritor.common.app.sync.model.SyncResponse;
import de.cyritor.missionx.android.base.gcm.GcmRegistration;
import de.cyritor.missionx.sync.model.push.TweetMessage;

@RunWith(RobolectricTestRunner.class)
public class PushAndNotificationTest {

    /**
     * This JSON is escaped a second time so it can sit as the string value of "d" inside the sync
     * response JSON. It describes game 1502 with a 1:0 score.
     */
    private static final String GAME_1502_SCORED = "{\\\"id\\\":\\\"1502\\\",\\\"home\\\":{\\\"id\\\":\\\"S04\\\"},"
        + "\\\"away\\\":{\\\"id\\\":\\\"KOE\\\"},\\\"status\\\":\\\"ONGOING\\\",\\\"start\\\":1797355800000,"
        + "\\\"score\\\":{\\\"home\\\":1,\\\"away\\\":0}}";

    private BundesligaApplication app;
    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        app = (BundesligaApplication) RuntimeEnvironment.getApplication();
        // The backend is already listening on port 8765 when TestSupport.initialize runs.
        backend = StandInBackend.start(8765);
        TestSupport.initialize(app);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Otto subscriber standing in for the open game's tweet list. */
    public static class TweetCatcher {
        /**
         * A blocking queue lets the test wait with a timeout for a tweet the service posts from
         * its worker thread.
         */
        final BlockingQueue<TweetMessage.Status> tweets = new LinkedBlockingQueue<TweetMessage.Status>();

        @Subscribe
        public void onTweet(TweetMessage.Status tweet) {
            tweets.add(tweet);
        }
    }

    /**
     * With "BVBFCB" as the open game, a tweet tagged "bvbfcb" is posted to the bus. With no open
     * game nothing reaches the bus; instead exactly one FankurveRegistrationIntentService is
     * started, for "S04KOE", even though the tweet also carries the tag "tor".
     */
    @Test
    public void tweetPushReachesTheOpenGameOtherwiseRegistersItsGames() throws Exception {
        TweetCatcher catcher = new TweetCatcher();
        // The catcher is registered on the application's own bus before any push, so it receives
        // what GcmIntentService posts.
        BundesligaApplication.getAppComponent(app).getBus().register(catcher);
        app.setCurrentGameId("BVBFCB");

        deliverPush(tweet("Tor! #bvbfcb", "bvbfcb"));
        TweetMessage.Status received = catcher.tweets.poll(10, TimeUnit.SECONDS);
        assertNotNull(received);
        assertEquals("Tor! #bvbfcb", received.text);

        app.setCurrentGameId(null);
        deliverPush(tweet("#s04koe #tor", "s04koe", "tor"));
        assertNull(catcher.tweets.poll());
        List<Intent> registrations = startedServices(FankurveRegistrationIntentService.class);
        assertEquals(1, registrations.size());
        assertEquals("S04KOE", registrations.get(0).getStringExtra("GAME"));
    }

    /**
     * The first push, built on base version 1, is applied: the data version becomes 2, game/1502
     * is stored with the score, an ".update" broadcast goes out, and no sync is requested. The
     * second push claims base 5 while local data is at 2, so nothing is stored and one full sync
     * is requested instead. An unparseable payload also ends in a sync request.
     */
    @Test
    public void syncPushIsAppliedOnCurrentDataElseAFullSyncIsRequested() throws Exception {
        Account account = new Account(app.getAccount(), app.getAccountType());
        // Sync requests are counted from this baseline, because initialization may already have
        // requested syncs for the account.
        int requested = syncRequests(account);

        deliverPush(syncPush(1, "{\"u\":[{\"i\":\"game/1502\",\"d\":\"" + GAME_1502_SCORED + "\"}],\"n\":[],\"v\":2}"));
        assertEquals(2, app.appObject.latestDataVersion);
        assertTrue(app.getFragmentStore().load("game/1502").data.contains("\"home\":1"));
        assertTrue(broadcastSent(app.getPackageName() + ".update"));
        assertEquals(requested, syncRequests(account));

        deliverPush(syncPush(5, "{\"u\":[{\"i\":\"game/1502\",\"d\":\"[]\"}],\"n\":[],\"v\":6}"));
        assertEquals(2, app.appObject.latestDataVersion);
        assertTrue(app.getFragmentStore().load("game/1502").data.contains("\"home\":1"));
        assertEquals(requested + 1, syncRequests(account));

        deliverPush("not a push message");
        assertEquals(requested + 2, syncRequests(account));
    }

    /**
     * The short keys map as follows: u becomes update, holding items of id i and data d; n becomes
     * notifications, holding items of version v and data d; and v becomes dataVersion.
     */
    @Test
    public void syncDecoderUnpacksBase64GzipJsonAndRejectsOtherData() throws Exception {
        SyncPushMessage message = new SyncPushMessage(3, packed(
            "{\"u\":[{\"i\":\"a\",\"d\":\"[1]\"}],\"n\":[{\"v\":4,\"d\":\"{}\"}],\"v\":4}"));
        SyncResponse response = SyncDecoder.decodeResponse(message);
        assertEquals(4, response.dataVersion);
        assertEquals("a", response.update.get(0).id);
        assertEquals("[1]", response.update.get(0).data);
        assertEquals(4, response.notifications.get(0).version);
        assertEquals("{}", response.notifications.get(0).data);

        // Base64 of plain JSON is not gzip, so decodeResponse throws IOException instead of
        // returning partial data.
        try {
            SyncDecoder.decodeResponse(new SyncPushMessage(3,
                Base64.getEncoder().encodeToString("{\"v\":4}".getBytes(StandardCharsets.UTF_8))));
            fail("plain JSON is no gzip payload");
        } catch (IOException expected) {
            // a full sync follows in GcmIntentService
        }
    }

    /**
     * Starting MainActivity registers with GCM. Clearing the stored registration and then sending
     * MY_PACKAGE_REPLACED must register again, and it yields the same id. The ad click is only
     * sent once UpstreamIntentService has run; it is confirmed by a "GCM" log line addressed to
     * the app's GCM id that contains AD_CLICKED.
     */
    @Test
    public void gcmRegistersOnStartAndAfterUpdateAndSendsAdClicksUpstream() throws Exception {
        assertEquals("", GcmRegistration.getRegistrationId(app));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String id = awaitRegistrationId();

        app.getSharedPreferences("GCM_REGISTRATION", Context.MODE_PRIVATE).edit().clear().commit();
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        TestSupport.idle();
        assertEquals(id, awaitRegistrationId());

        UpstreamIntentService.sendAdClick(main);
        List<Intent> upstream = startedServices(UpstreamIntentService.class);
        assertEquals(1, upstream.size());
        runIntentService(UpstreamIntentService.class, upstream.get(0));
        boolean sent = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GCM")) {
            sent |= item.msg.contains(app.getGCMID() + "@gcm.googleapis.com") && item.msg.contains("AD_CLICKED");
        }
        assertTrue(sent);
    }

    /**
     * Notifications use the game id's hashCode as their id, so a second goal in game 1501 replaces
     * the first, and the size stays 1. With the ringer silent, no vibration and no sound are set.
     * Turning off goal events drops only goals; a game start is still posted. A game is dropped
     * only once both of its teams are switched off, and the master switch overrides a team that is
     * switched on.
     */
    @Test
    public void goalNotificationIsPostedPerGameUnlessTheSettingsFilterIt() {
        NotificationManagerImpl notifications = new NotificationManagerImpl();
        ShadowNotificationManager posted = shadowOf(notificationManager());

        notifications.showMessage(app, goal("1501", "Jonas Keller"));
        Notification goal = posted.getNotification("1501".hashCode());
        assertNotNull(goal);
        assertEquals("Borussia Dortmund  1:1  FC Bayern München",
            goal.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Tor durch Jonas Keller (67.)", goal.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(goal.getLargeIcon());
        assertArrayEquals(new long[]{0, 150, 75, 150, 75, 150, 75}, goal.vibrate);
        assertNotNull(goal.sound);

        // The player name "OWN_GOAL" is shown as "Eigentor" rather than as a name.
        notifications.showMessage(app, goal("1501", "OWN_GOAL"));
        assertEquals(1, posted.size());
        assertEquals("Tor durch Eigentor (67.)",
            posted.getNotification("1501".hashCode()).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        notifications.showMessage(app, "{\"type\":\"GameEndNotification\",\"gameId\":\"1502\"}");
        Notification end = posted.getNotification("1502".hashCode());
        assertEquals("Abpfiff: FC Schalke 04 0:0 1. FC Köln", end.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(end.vibrate);
        assertNull(end.sound);

        notificationManager().cancelAll();
        setPreference("pref_notifications_events_goal", false);
        notifications.showMessage(app, goal("1501", "Jonas Keller"));
        notifications.showMessage(app, "{\"type\":\"GameStartNotification\",\"gameId\":\"1502\"}");
        assertEquals(1, posted.size());
        assertNotNull(posted.getNotification("1502".hashCode()));

        notificationManager().cancelAll();
        setPreference("pref_notifications_BVB", false);
        notifications.showMessage(app, "{\"type\":\"GameEndNotification\",\"gameId\":\"1501\"}");
        assertEquals(1, posted.size());
        notificationManager().cancelAll();
        setPreference("pref_notifications_FCB", false);
        notifications.showMessage(app, "{\"type\":\"GameEndNotification\",\"gameId\":\"1501\"}");
        assertEquals(0, posted.size());

        notificationManager().cancelAll();
        setPreference("pref_notifications_BVB", true);
        setPreference("pref_notifications_enabled", false);
        notifications.showMessage(app, "{\"type\":\"GameEndNotification\",\"gameId\":\"1501\"}");
        assertEquals(0, posted.size());
    }

    /** Sends the intent GCM delivers, then runs the service the receiver starts, as the system would. */
    private void deliverPush(String payload) throws InterruptedException {
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
            .addCategory(app.getPackageName()).setPackage(app.getPackageName()).putExtra("default", payload));
        TestSupport.idle();
        List<Intent> started = startedServices(GcmIntentService.class);
        assertEquals(1, started.size());
        runIntentService(GcmIntentService.class, started.get(0));
    }

    /**
     * startCommand(0, 1) passes flags 0 and start id 1. The work runs on the IntentService's
     * worker thread, so the loop polls every 20 ms until the service stops itself, failing after
     * 20 seconds. A final idle() then runs whatever the worker posted back to the main looper.
     */
    private void runIntentService(Class<? extends android.app.Service> type, Intent intent) throws InterruptedException {
        ServiceController<? extends android.app.Service> service = Robolectric.buildService(type, intent).create().startCommand(0, 1);
        long deadline = System.currentTimeMillis() + 20000;
        while (!shadowOf(service.get()).isStoppedBySelf()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError(type.getSimpleName() + " did not finish");
            }
            Thread.sleep(20);
        }
        TestSupport.idle();
    }

    /** The services of one class started since the last call, taking all started services off the list. */
    private List<Intent> startedServices(Class<?> type) {
        List<Intent> found = new ArrayList<Intent>();
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (type.getName().equals(next.getComponent().getClassName())) {
                found.add(next);
            }
        }
        return found;
    }

    /**
     * An empty string means not yet registered. Registration finishes on another thread, so this
     * polls every 20 ms for up to 20 seconds.
     */
    private String awaitRegistrationId() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            String id = GcmRegistration.getRegistrationId(app);
            if (!"".equals(id)) {
                return id;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("not registered");
    }

    /**
     * getStatus gives null until a sync has been requested for this account and authority, and
     * that counts as 0.
     */
    private int syncRequests(Account account) {
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, app.getAUTHORITY());
        return status == null ? 0 : status.syncRequests;
    }

    private boolean broadcastSent(String action) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    private void setPreference(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, value).commit();
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Minute 67 with no added time appears as "(67.)" in the notification text. The team is always
     * BVB.
     */
    private static String goal(String gameId, String player) {
        return "{\"type\":\"GoalNotification\",\"gameId\":\"" + gameId + "\",\"moment\":{\"minute\":67,\"minuteAddition\":0},"
            + "\"teamId\":\"BVB\",\"scoredPlayerName\":\"" + player + "\"}";
    }

    /**
     * "t":"t" marks a tweet push. Each hashtag gets fixed indices, and no assertion depends on
     * them.
     */
    private static String tweet(String text, String... hashtags) {
        StringBuilder tags = new StringBuilder();
        for (String tag : hashtags) {
            tags.append(tags.length() == 0 ? "" : ",").append("{\"text\":\"").append(tag).append("\",\"indices\":[0,1]}");
        }
        return "{\"t\":\"t\",\"tweet\":{\"text\":\"" + text + "\",\"id\":7,\"lang\":\"de\","
            + "\"user\":{\"id\":1,\"screen_name\":\"fan\",\"name\":\"Fan\"},\"entities\":{\"hashtags\":[" + tags + "]}}}";
    }

    /**
     * "t":"s" marks a sync push: "b" holds the base version the update was built on, and "d" holds
     * the packed response.
     */
    private static String syncPush(long baseVersion, String syncResponseJson) throws IOException {
        return "{\"t\":\"s\",\"b\":" + baseVersion + ",\"d\":\"" + packed(syncResponseJson) + "\"}";
    }

    /**
     * try-with-resources closes the gzip stream before the bytes are read. Closing writes the gzip
     * trailer, so reading earlier would give a truncated stream that the decoder rejects.
     */
    private static String packed(String json) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }
}
