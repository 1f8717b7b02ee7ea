/*
 * Robolectric tests that drive the app's widget providers, RemoteViewsService factories,
 * UpdateService stages, push registration and promotion view, then read back what these produced.
 * Data goes in through the app's fragment store. Widget output is pulled out of
 * ShadowAppWidgetManager and RemoteViews internals by reflection, and services are built directly
 * and stepped through their lifecycle as the system would do it. Background work is awaited by
 * polling with real sleeps against a deadline. tearDown undoes the two pieces of shared state a
 * test may change: the Joda clock and the StandInBackend.
 */
package de.cyritor.android.mission.bundesliga;

import static de.cyritor.android.mission.bundesliga.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.StandInBackend;
import de.cyritor.android.mission.bundesliga.view.CrossAppPromotionView;
import de.cyritor.android.mission.bundesliga.widget.GamedayGamesWidgetProvider;
import de.cyritor.android.mission.bundesliga.widget.GamedayGamesWidgetRemoteViewsService;
import de.cyritor.android.mission.bundesliga.widget.TableWidgetProvider;
import de.cyritor.android.mission.bundesliga.widget.TableWidgetRemoteViewsService;
import de.cyritor.android.mission.tournament.group.GroupTableFragment;
import de.cyritor.android.mission.tournament.widget.GroupTableWidgetRemoteViewsService;
import de.cyritor.android.mission.tournament.widget.WmScheduleWidgetRemoteViewsService;
import de.cyritor.common.app.sync.model.FragmentData;
import de.cyritor.missionx.android.base.UpdateService;
import de.cyritor.missionx.android.base.gcm.GcmRegistration;

/** Home-screen widgets, tournament parts, app update and cross-app promotion (issue 8). */
@RunWith(RobolectricTestRunner.class)
public class WidgetsAndUpdateTest {

    /**
     * One hour in milliseconds, 3,600,000. It is a long, so products with it are computed in long
     * arithmetic.
     */
    private static final long HOUR = 1000L * 60 * 60;

    private BundesligaApplication app;
    private StandInBackend backend;

    @Before
    public void setUp() {
        app = (BundesligaApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // A test that fixed the Joda clock would otherwise leave it frozen for the next test in
        // the same JVM. The backend is stopped only if a test started one.
        org.joda.time.DateTimeUtils.setCurrentMillisSystem();
        if (backend != null) {
            backend.stop();
        }
    }

    private void store(String id, String json) {
        app.getFragmentStore().save(new FragmentData(id, json));
    }

    /** Stores a gameday list whose gameday `current` (1-based) lies around now, the ones before it in the past. */
    private void storeGamedaysWithCurrent(int current) {
        StringBuilder json = new StringBuilder("[");
        long now = System.currentTimeMillis();
        for (int number = 1; number <= current; number++) {
            // Gameday n starts (current - n) weeks plus one hour before now and ends two hours
            // later. With current 15, gameday 15 runs from now - 1 h to now + 1 h, and gameday 14
            // starts exactly one week before that.
            long start = now - (current - number) * 7 * 24 * HOUR - HOUR;
            json.append(number > 1 ? "," : "").append("{\"number\":").append(number)
                    .append(",\"startDate\":").append(start).append(",\"endDate\":").append(start + 2 * HOUR).append('}');
        }
        store("gamedays", json.append(']').toString());
    }

    private RemoteViews widgetViews(int widgetId) {
        // widgetInfos and lastRemoteViews are private Robolectric fields. They are read by
        // reflection to get the last RemoteViews a provider pushed for this widget id.
        Map<Integer, Object> infos = ReflectionHelpers.getField(shadowOf(AppWidgetManager.getInstance(app)), "widgetInfos");
        return ReflectionHelpers.getField(infos.get(widgetId), "lastRemoteViews");
    }

    /** The intents and pending intents a RemoteViews carries (adapter intent, click templates, fill-ins). */
    private static List<Object> intentsOf(RemoteViews views) {
        List<Object> found = new ArrayList<>();
        // mActions holds the operations recorded on the RemoteViews, such as setting the adapter
        // intent or a click template.
        for (Object action : (List<?>) ReflectionHelpers.getField(views, "mActions")) {
            collectIntents(action, found, 0);
        }
        return found;
    }

    private static void collectIntents(Object holder, List<Object> found, int depth) {
        // Walks the class and its superclasses up to Object, skipping static fields, and collects
        // every field value that is an Intent or a PendingIntent.
        for (Class<?> c = holder.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(holder);
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
                if (value instanceof Intent || value instanceof PendingIntent) {
                    found.add(value);
                } else if (value != null && depth == 0 && value.getClass().getName().contains("RemoteResponse")) {
                    collectIntents(value, found, 1);
                }
            }
        }
    }

    private static <T> T first(List<Object> objects, Class<T> type) {
        for (Object o : objects) {
            if (type.isInstance(o)) {
                return type.cast(o);
            }
        }
        // The message lists every object searched, which shows what the RemoteViews did carry.
        throw new AssertionError("no " + type.getSimpleName() + " in " + objects);
    }

    private View apply(RemoteViews views) {
        // The FrameLayout only serves as the parent for inflation; the returned view is the
        // inflated layout.
        return views.apply(app, new FrameLayout(app));
    }

    /** Starts the RemoteViewsService as the widget host would and returns its factory after a data load. */
    private RemoteViewsService.RemoteViewsFactory factory(Class<? extends RemoteViewsService> cls, Intent intent) {
        RemoteViewsService service = Robolectric.buildService(cls, intent).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(intent);
        // onCreate comes before onDataSetChanged, the same order the widget host uses, so getCount
        // and getViewAt see the loaded rows.
        factory.onCreate();
        factory.onDataSetChanged();
        return factory;
    }

    private static <T> T find(View view, Class<T> type) {
        // Depth-first, pre-order search that returns the first match, including the root itself,
        // or null when there is none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Intent nextService(Class<? extends Service> cls) {
        Intent intent;
        // Drains the shadow's queue of started services. Intents that don't match are consumed and
        // lost, and null is returned once the queue is empty.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private Notification runUpdateStage(Intent intent) throws InterruptedException {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first means any notification under id 999 afterwards can only come from this
        // stage, so null means the stage posted nothing.
        nm.cancelAll();
        // startCommand(0, 1) delivers the intent with no flags and start id 1, then awaitHandled
        // blocks until the worker has stopped the service.
        awaitHandled(Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get());
        return shadowOf(nm).getNotification(999);
    }

    /** An IntentService stops itself once its worker thread has handled the intent. */
    static void awaitHandled(Service service) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        // Polls every 10 ms and fails the test through assertTrue after ten seconds.
        while (!shadowOf(service).isStoppedBySelf()) {
            assertTrue("service did not finish", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    private static Intent updateIntent(int mode, int stage) {
        // Tests start stage 0 this way; later stages are taken from the intents the service itself
        // hands out.
        return new Intent(RuntimeEnvironment.getApplication(), UpdateService.class).putExtra("MODE", mode).putExtra("STAGE", stage);
    }

    @Test
    public void gamedayAndTableWidgetsShowTheStoredDataAndRefreshOnTheUpdateBroadcast() throws Exception {
        // The app is initialized and gameday 15 is current, so creating the widgets runs their
        // providers against known data and the titles can be asserted at once.
        TestSupport.initialize(app);
        storeGamedaysWithCurrent(15);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int gamesWidget = widgets.createWidget(GamedayGamesWidgetProvider.class, R.layout.widget);
        int tableWidget = widgets.createWidget(TableWidgetProvider.class, R.layout.widget);
        assertEquals(app.getString(R.string.gameday_x, 15), text(widgets.getViewFor(gamesWidget), R.id.widget_list_title));
        assertEquals(app.getString(R.string.table), text(widgets.getViewFor(tableWidget), R.id.widget_list_title));

        List<Object> gameIntents = intentsOf(widgetViews(gamesWidget));
        // The first Intent found is the list's adapter intent. It must name this widget so the
        // service builds rows for it.
        Intent adapter = first(gameIntents, Intent.class);
        assertEquals(gamesWidget, adapter.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        RemoteViewsService.RemoteViewsFactory games = factory(GamedayGamesWidgetRemoteViewsService.class, adapter);
        // gameday 15: two games at the first start time, then one game each at two later times
        assertEquals(7, games.getCount());
        // Three start times give three header rows, and with four games that makes 3 + 4 = 7. Row
        // 0 is the first header, recognised by its separator text view.
        View header = apply(games.getViewAt(0));
        assertNotNull(header.findViewById(R.id.widget_row_seperator_text));
        View row = apply(games.getViewAt(1));
        assertEquals("BVB", text(row, R.id.game_schedule_home));
        assertEquals("FCB", text(row, R.id.game_schedule_away));
        assertEquals("1:1", text(row, R.id.game_schedule_score).replace(" ", ""));
        Intent fillIn = first(intentsOf(games.getViewAt(1)), Intent.class);
        // Does what the launcher does on a tap: the click-template PendingIntent, searched after
        // the adapter intent, is merged with the row's fill-in intent, whose extras carry the game
        // id.
        Intent tap = new Intent(shadowOf(first(gameIntents.subList(1, gameIntents.size()), PendingIntent.class)).getSavedIntent());
        tap.fillIn(fillIn, 0);
        assertEquals(GameDetailActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("1501", tap.getStringExtra("INT_GAME_ID"));

        List<Object> tableIntents = intentsOf(widgetViews(tableWidget));
        RemoteViewsService.RemoteViewsFactory table = factory(TableWidgetRemoteViewsService.class, first(tableIntents, Intent.class));
        assertEquals(8, table.getCount());
        View third = apply(table.getViewAt(2));
        assertEquals("3.", text(third, R.id.tablerow_position));
        assertEquals("B04", text(third, R.id.tablerow_team));
        assertEquals(View.VISIBLE, third.findViewById(R.id.tablerow_seperator).getVisibility());
        assertEquals(View.GONE, apply(table.getViewAt(0)).findViewById(R.id.tablerow_seperator).getVisibility());
        boolean opensMain = false;
        // Any PendingIntent whose saved intent targets MainActivity counts; its position among the
        // actions doesn't matter.
        for (Object o : tableIntents) {
            if (o instanceof PendingIntent && MainActivity.class.getName().equals(
                    shadowOf((PendingIntent) o).getSavedIntent().getComponent().getClassName())) {
                opensMain = true;
            }
        }
        assertTrue(opensMain);

        storeGamedaysWithCurrent(14);
        // The update-action broadcast makes the provider redraw. idle delivers it on the main
        // looper, so the title must now read gameday 14.
        app.sendBroadcast(new Intent(app.getString(R.string.setting_update_action)));
        TestSupport.idle();
        assertEquals(app.getString(R.string.gameday_x, 14), text(widgets.getViewFor(gamesWidget), R.id.widget_list_title));
    }

    @Test
    public void widgetOfAnUninitializedAppStartsTheInitializationAndTitlesFollowTheStoredGamedays() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Nothing has initialized the app here, so creating the widget alone must start the
        // initialization. The loop waits until it completes and a numbered title appears.
        int gamesWidget = widgets.createWidget(GamedayGamesWidgetProvider.class, R.layout.widget);
        long deadline = System.currentTimeMillis() + 20000;
        // the initialization's data update broadcast refreshes the widget
        while (!app.getInitializationManager().isInitialized(app)
                || !text(widgets.getViewFor(gamesWidget), R.id.widget_list_title).matches("\\d+\\. Spieltag")) {
            assertTrue("initialization not started", System.currentTimeMillis() < deadline);
            TestSupport.idle();
            Thread.sleep(20);
        }

        // Saving null json leaves the store without gamedays. The test expects the provider to
        // fall back to the initializing title and the factory to show zero rows.
        store("gamedays", null);
        app.sendBroadcast(new Intent(app.getString(R.string.setting_update_action)));
        TestSupport.idle();
        assertEquals("Initializing...", text(widgets.getViewFor(gamesWidget), R.id.widget_list_title));
        assertEquals(0, factory(GamedayGamesWidgetRemoteViewsService.class,
                first(intentsOf(widgetViews(gamesWidget)), Intent.class)).getCount());

        // With gamedays 1 to 35 stored, 35 is current, and the title is expected to be the word
        // Relegation instead of a numbered gameday.
        storeGamedaysWithCurrent(35);
        app.sendBroadcast(new Intent(app.getString(R.string.setting_update_action)));
        TestSupport.idle();
        assertEquals("Relegation", text(widgets.getViewFor(gamesWidget), R.id.widget_list_title));
    }

    @Test
    public void tournamentScheduleGroupWidgetAndGroupTableFragmentProduceTheirRows() throws Exception {
        TestSupport.initialize(app);
        // after the first two group games (kick-off more than an hour ago), two upcoming ones remain
        org.joda.time.DateTimeUtils.setCurrentMillisFixed(1798983000000L + HOUR + 1);
        // The schedule service gets a plain intent with widget id 3 and is built without any
        // provider being involved.
        Intent schedule = new Intent(app, WmScheduleWidgetRemoteViewsService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 3);
        RemoteViewsService.RemoteViewsFactory games = factory(WmScheduleWidgetRemoteViewsService.class, schedule);
        assertEquals(4, games.getCount());
        assertEquals("BVB", text(apply(games.getViewAt(1)), R.id.game_schedule_home));
        assertEquals("KOE", text(apply(games.getViewAt(1)), R.id.game_schedule_away));

        store("group/Group B/table", "{\"rows\":[{\"team\":{\"id\":\"HSV\"},\"position\":1,\"points\":3,\"gameStatus\":\"FINISHED\"}]}");
        // The preference key WIDGET_ID_5 names Group B for widget id 5. This matches the table
        // stored just above under group/Group B/table, so its single HSV row is what the factory
        // should show.
        app.getSharedPreferences("WM2014_WIDGET", Context.MODE_PRIVATE).edit().putString("WIDGET_ID_5", "Group B").commit();
        Intent groupWidget = new Intent(app, GroupTableWidgetRemoteViewsService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5);
        RemoteViewsService.RemoteViewsFactory group = factory(GroupTableWidgetRemoteViewsService.class, groupWidget);
        assertEquals(1, group.getCount());
        assertEquals("HSV", text(apply(group.getViewAt(0)), R.id.tablerow_team));

        GroupTableFragment fragment = new GroupTableFragment();
        Bundle args = new Bundle();
        args.putString("groupId", "Group A");
        fragment.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView is available to the loop
        // below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListAdapter rows = null;
        long deadline = System.currentTimeMillis() + 10000;
        // The adapter can be null or empty until the load reaches the main looper, so each pass
        // idles and reads it again.
        while (rows == null || rows.isEmpty()) {
            assertTrue("group table not loaded", System.currentTimeMillis() < deadline);
            TestSupport.idle();
            Thread.sleep(20);
            rows = ((se.emilsjolander.stickylistheaders.StickyListHeadersListView) fragment.getView()
                    .findViewById(R.id.listview_table)).getAdapter();
        }
        assertEquals(4, rows.getCount());
    }

    @Test
    public void ownUpdateIsNotifiedDownloadedFromTheServerAndHandedToTheInstaller() throws Exception {
        TestSupport.initialize(app);
        int port;
        // Binding port 0 lets the OS choose a free port. The socket is closed before the backend
        // binds that number.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        backend = StandInBackend.start(port, new File("stubs/server/data"));
        // The stored entry is for this very package, with version 2 and a download URL on the
        // local backend. The test expects it to produce an update offer.
        store("settings/crossAppPromotion", "[{\"packageId\":\"" + app.getPackageName() + "\",\"title\":\"Bundesliga 2.0\","
                + "\"version\":2,\"downloadURL\":\"http://127.0.0.1:" + port + "/static/photo-thumb.png\"}]");

        Notification offer = runUpdateStage(updateIntent(0, 0));
        assertNotNull("update offered", offer);
        // The stage-1 intent is taken from the notification's first action, just as a tap would
        // send it.
        PendingIntent load = offer.actions[0].actionIntent;
        Intent stage1 = shadowOf(load).getSavedIntent();
        assertEquals(1, stage1.getIntExtra("STAGE", -1));

        runUpdateStage(stage1);
        // kept in the app's own files, where no other app can replace it before the installer reads it
        File apk = app.getFileStreamPath("tmp_Bundesliga-2-0.apk");
        Intent install = null;
        long deadline = System.currentTimeMillis() + 10000;
        // Polls the started-activity queue without idling the main looper, failing after ten
        // seconds.
        while ((install = shadowOf(app).getNextStartedActivity()) == null) {
            assertTrue("installer not started", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        // Equal length checks that the whole served file ended up in the app's file.
        assertEquals(new File("stubs/server/data/static/photo-thumb.png").length(), apk.length());

        // Stage 1 also queued a service start with STAGE 2. Running it posts the completion
        // notification whose text is checked.
        Intent done = nextService(UpdateService.class);
        assertEquals(2, done.getIntExtra("STAGE", -1));
        assertEquals("Update durchgeführt!",
                runUpdateStage(done).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void updateStagesAskOnlyWhenThereIsSomethingToInstall() throws Exception {
        TestSupport.initialize(app);
        // Stage 0 in mode 0 runs twice here and must post nothing both times: once with the
        // bundled entry, then with a stored own entry of version 1.
        assertNull("the bundled own entry is a store link", runUpdateStage(updateIntent(0, 0)));
        store("settings/crossAppPromotion", "[{\"packageId\":\"" + app.getPackageName()
                + "\",\"title\":\"B\",\"version\":1,\"downloadURL\":\"http://127.0.0.1/x.apk\"}]");
        assertNull("not newer than the installed version", runUpdateStage(updateIntent(0, 0)));

        // Mode 1 needs no stored entry; given a package name, it is expected to post a
        // notification straight away.
        Notification named = runUpdateStage(updateIntent(1, 0).putExtra("package", "x.y"));
        assertEquals("App installiert!", named.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // Mode 2 posts nothing while the second app is absent. Once that app is installed with
        // versionCode 76, a notification is expected.
        assertNull("second app not installed", runUpdateStage(updateIntent(2, 0)));
        PackageInfo second = new PackageInfo();
        second.packageName = "de.cyritor.android.mission.bundesliga2";
        second.versionCode = 76;
        shadowOf(app.getPackageManager()).installPackage(second);
        assertNotNull("old second app needs a manual update", runUpdateStage(updateIntent(2, 0)));
    }

    @Test
    public void appUpdateBroadcastRegistersForPushAgain() throws Exception {
        // The registration id starts empty. The package-replaced broadcast must trigger a
        // registration, which is observed by polling until the id is non-empty.
        assertEquals("", GcmRegistration.getRegistrationId(app));
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        long deadline = System.currentTimeMillis() + 10000;
        while (GcmRegistration.getRegistrationId(app).isEmpty()) {
            assertTrue("not registered", System.currentTimeMillis() < deadline);
            TestSupport.idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void crossAppPromotionListsTheOtherAppsAndOpensOrInstallsThem() throws Exception {
        TestSupport.initialize(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        // Setup may start activities; clearing the queue leaves only what the clicks below start.
        shadowOf(app).clearNextStartedActivities();
        CrossAppPromotionView promo = find(main.getWindow().getDecorView(), CrossAppPromotionView.class);
        assertNotNull("no promotion on the countdown screen", promo);
        ViewGroup entries = promo.findViewById(R.id.cross_app_entries);
        // Exactly one entry is expected. getIconResource is also checked to fall back to
        // R.drawable.app_promo_bl when given null.
        assertEquals(1, entries.getChildCount());
        View entry = entries.getChildAt(0);
        assertEquals("2. Bundesliga", text(entry, R.id.cross_entry_title));
        assertEquals(R.drawable.app_promo_bl2, shadowOf(((android.widget.ImageView) entry.findViewById(R.id.cross_entry_icon))
                .getDrawable()).getCreatedFromResId());
        assertEquals("an entry without an icon", R.drawable.app_promo_bl, CrossAppPromotionView.getIconResource(app, null));

        // The second app is not installed yet, so the click is expected to open its store page.
        entry.performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=de.cyritor.android.mission.bundesliga2",
                install.getData().toString());

        String pkg = "de.cyritor.android.mission.bundesliga2";
        PackageInfo second = new PackageInfo();
        second.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(second);
        // The launch lookup needs a ResolveInfo registered for MAIN plus LAUNCHER, restricted to
        // the package, with activity and application info naming it. With that in place, the next
        // click starts the app itself.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".MainActivity";
        launcher.activityInfo.applicationInfo = new ApplicationInfo();
        launcher.activityInfo.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
        entry.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(pkg, open.getComponent().getPackageName());
    }
}
