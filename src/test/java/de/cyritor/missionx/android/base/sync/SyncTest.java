/*
 * Robolectric tests that drive the app's background sync end to end: each sync goes through the
 * ISyncAdapter binder that SyncService hands out, called the way the system sync manager calls it.
 * The tests then check the stored fragment data, the saved data version, posted notifications,
 * broadcasts and the open screens that react to them. Tests that need a server start
 * StandInBackend on port 8765, or a bare HttpServer on the same port, and free the port again
 * afterwards. SyncService keeps its adapter in a static field, so setUp and tearDown clear it by
 * reflection. TestSupport.initialize must run before a sync can succeed.
 */
package de.cyritor.missionx.android.base.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.StandInBackend;
import com.sun.net.httpserver.HttpServer;
import de.cyritor.android.mission.bundesliga.BundesligaApplication;
import de.cyritor.android.mission.bundesliga.GameDetailActivity;
import de.cyritor.android.mission.bundesliga.MainActivity;
import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.android.mission.bundesliga.TestSupport;
import de.cyritor.android.mission.bundesliga.fragments.UpdateRequiredFragment;
import de.cyritor.common.app.sync.model.FragmentData;
import de.cyritor.common.app.sync.model.Notification;
import de.cyritor.common.app.sync.model.SyncResponse;
import de.cyritor.missionx.android.base.BaseApplication;
import de.cyritor.missionx.android.base.loader.FragmentDataLoader;
import de.cyritor.missionx.basemodel.Game;
import de.cyritor.missionx.basemodel.serialization.GsonSerialization;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * Notification payloads in the JSON form handleResponse receives, each tagged by its type: a
     * goal in game 1501 and a kickoff of game 1502.
     */
    private static final String GOAL_1501 = "{\"type\":\"GoalNotification\",\"id\":1,\"gameId\":\"1501\","
        + "\"moment\":{\"minute\":67,\"minuteAddition\":0},\"teamId\":\"BVB\",\"scoredPlayerName\":\"Jonas Keller\"}";
    private static final String KICKOFF_1502 = "{\"type\":\"GameStartNotification\",\"id\":2,\"gameId\":\"1502\","
        + "\"moment\":{\"minute\":0,\"minuteAddition\":0}}";

    private BundesligaApplication app;
    /**
     * Set only by tests that start StandInBackend; tearDown stops it when it is non-null so port
     * 8765 is free for the next test.
     */
    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        app = (BundesligaApplication) RuntimeEnvironment.getApplication();
        // Drops an adapter an earlier test may have left in SyncService's static field, which
        // would still belong to that test's application.
        forgetSharedSyncAdapter();
    }

    @After
    public void tearDown() throws Exception {
        if (backend != null) {
            backend.stop();
        }
        forgetSharedSyncAdapter();
    }

    @Test
    public void syncFromTheBackendIsStoredNotifiedBroadcastAndReloadsOpenScreen() throws Exception {
        // Serves the default data set; the update test passes a directory of outdated data
        // instead.
        backend = StandInBackend.start(8765);
        TestSupport.initialize(app);
        Robolectric.buildActivity(MainActivity.class).setup();
        // After initialization and MainActivity setup, the shared account must be registered,
        // marked syncable (1) and have at least one sync requested.
        Account account = BaseApplication.ACCOUNT;
        assertTrue(Arrays.asList(AccountManager.get(app).getAccountsByType(app.getAccountType())).contains(account));
        assertEquals(1, ContentResolver.getIsSyncable(account, app.getAUTHORITY()));
        assertTrue(ShadowContentResolver.getStatus(account, app.getAUTHORITY()).syncRequests > 0);

        // The detail screen is opened on game 1501 as stored before the sync, so its header shows
        // 1:1 first.
        Game game = (Game) FragmentDataLoader.loadData("game/1501", app, GsonSerialization.serializer, Game.class);
        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class,
            GameDetailActivity.createIntent(app, game)).setup().get();
        awaitText(detail, R.id.game_header_score, "1:1");

        SyncResult result = performSync(account);

        assertFalse(result.hasError());
        // Initialization leaves the version at 1, as the other tests show, so 3 proves the sync
        // response was applied.
        assertEquals(3, app.appObject.latestDataVersion);
        assertTrue(app.getFragmentStore().load("game/1501").data.contains("FINISHED"));
        assertEquals(1, shadowOf(notificationManager()).getAllNotifications().size());
        assertNotNull(shadowOf(notificationManager()).getNotification("1501".hashCode()));
        assertTrue(broadcastSent(app.getPackageName() + ".update"));
        // The open screen reloads asynchronously after the sync, so awaitText polls until 2:1
        // appears instead of reading the view once.
        awaitText(detail, R.id.game_header_score, "2:1");
    }

    @Test
    public void unsupportedAppVersionShowsUpdateRequiredOnTheOpenScreen() throws Exception {
        // This data makes the backend answer that the app version is no longer supported.
        backend = StandInBackend.start(8765, new File("src/test/resources/standin-outdated"));
        TestSupport.initialize(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        SyncResult result = performSync(BaseApplication.ACCOUNT);
        // Lets pending main-thread work run, so the .requireupdate broadcast reaches MainActivity
        // before the view checks.
        TestSupport.idle();

        assertFalse(result.hasError());
        // The sync still counts as successful, yet the version stays at 1: no data from this
        // response is applied.
        assertEquals(1, app.appObject.latestDataVersion);
        assertTrue(broadcastSent(app.getPackageName() + ".requireupdate"));
        // The stub view is gone once inflated; the UpdateRequiredFragment container takes its
        // place.
        assertNull(main.findViewById(R.id.stub_update_required));
        Fragment prompt = main.getSupportFragmentManager().findFragmentById(R.id.fragment_update_required);
        assertTrue(prompt instanceof UpdateRequiredFragment);
        assertTrue(prompt.getView().isShown());
        prompt.getView().performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void syncBeforeInitializationOrWithoutBackendIsASoftError() throws Exception {
        Account account = new Account(app.getAccount(), app.getAccountType());
        // On Android hasSoftError means syncStats.numIoExceptions is above zero, so a sync before
        // initialization must be counted as an I/O error and must not initialize the app itself.
        SyncResult early = performSync(account);
        assertTrue(early.hasSoftError());
        assertFalse(app.getInitializationManager().isInitialized(app));

        TestSupport.initialize(app);
        // Nothing listens on 8765 in this test, so the connection fails; that too must be a soft
        // error and leave the version at 1.
        SyncResult offline = performSync(account);
        assertTrue(offline.hasSoftError());
        assertEquals(1, app.appObject.latestDataVersion);
    }

    @Test
    public void anHttpErrorOfTheServerReachesTheSyncAsAnIOException() throws Exception {
        TestSupport.initialize(app);
        // Answers every request with status 500 and no body (length -1 in HttpServer), on the port
        // the app's sync reaches.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            // Called directly rather than through the adapter, so the IOException arrives
            // unwrapped; reaching fail means a 500 was taken as success.
            BundesligaApplication.getAppComponent(app).getSyncLogic().requestSync(app);
            fail("no error");
        } catch (IOException expected) {
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void handleResponseShowsOnlyNewerNotificationsAndSavesTheVersion() {
        TestSupport.initialize(app);
        SyncLogic logic = BundesligaApplication.getAppComponent(app).getSyncLogic();

        // Nothing to show or store gives false and saves nothing, even though version 9 is higher
        // than the stored 1.
        assertFalse(logic.handleResponse(new SyncResponse(Collections.<FragmentData>emptyList(),
            Collections.<Notification>emptyList(), 9), app));
        assertEquals(1, app.appObject.latestDataVersion);

        // The stored version is 1, so the kickoff tagged 1 is not newer and is dropped while the
        // goal tagged 2 is shown; the one notification is keyed by "1501".hashCode().
        assertTrue(logic.handleResponse(new SyncResponse(Collections.<FragmentData>emptyList(),
            Arrays.asList(new Notification(KICKOFF_1502, 1), new Notification(GOAL_1501, 2)), 2), app));
        assertEquals(1, shadowOf(notificationManager()).getAllNotifications().size());
        assertNotNull(shadowOf(notificationManager()).getNotification("1501".hashCode()));
        // Checked in the persistent application store under getBackendAppId(), not only in the
        // in-memory appObject.
        assertEquals(2, app.getApplicationStore().load(app.getBackendAppId()).latestDataVersion);

        // Fragment data alone also makes handleResponse return true; it is stored under its key
        // and version 4 is saved.
        assertTrue(logic.handleResponse(new SyncResponse(
            Collections.singletonList(new FragmentData("settings/test", "[1]")),
            Collections.<Notification>emptyList(), 4), app));
        assertEquals("[1]", app.getFragmentStore().load("settings/test").data);
        assertEquals(4, app.appObject.latestDataVersion);
    }

    /** Runs one sync as the sync manager does: through the binder SyncService hands out. */
    private SyncResult performSync(Account account) throws Exception {
        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(service.onBind(new Intent("android.content.SyncAdapter")));
        // The adapter reports through ISyncContext.onFinished, possibly from another thread, so a
        // latch and a one-element array carry the result back to the test thread.
        final CountDownLatch finished = new CountDownLatch(1);
        final SyncResult[] result = new SyncResult[1];
        // The adapter answers only the system's sync manager.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        adapter.startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult syncResult) {
                result[0] = syncResult;
                finished.countDown();
            }
        }, app.getAUTHORITY(), account, new Bundle());
        // Clears the faked system uid right after startSync so later binder calls in the test do
        // not pass as the sync manager.
        ShadowBinder.reset();
        // A sync that never finishes fails the test after 20 seconds instead of returning a null
        // result.
        assertTrue("sync did not finish", finished.await(20, TimeUnit.SECONDS));
        return result[0];
    }

    /** SyncService keeps one adapter per process; each test has a new application, so a new adapter. */
    private static void forgetSharedSyncAdapter() throws Exception {
        // Renaming the private static syncAdapter field in SyncService makes every test here fail
        // with NoSuchFieldException.
        Field field = SyncService.class.getDeclaredField("syncAdapter");
        field.setAccessible(true);
        // A null receiver is accepted because the field is static.
        field.set(null, null);
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private boolean broadcastSent(String action) {
        // Searches every broadcast the app has sent during the test, not just the latest, so their
        // order does not matter.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    private static void awaitText(android.app.Activity activity, int id, String text) throws InterruptedException {
        // Polls for up to 20 seconds: each round lets pending work run through TestSupport.idle,
        // then reads the view, sleeping 20 ms between rounds so work off the main thread can
        // advance.
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            TestSupport.idle();
            TextView view = (TextView) activity.findViewById(id);
            // contentEquals compares against the CharSequence from getText, which need not be a
            // String; a view not yet present just keeps polling.
            if (view != null && text.contentEquals(view.getText())) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no text " + text);
    }
}
