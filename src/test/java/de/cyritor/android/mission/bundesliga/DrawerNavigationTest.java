/*
 * Robolectric tests of navigation inside an already initialized MainActivity. startMainActivity
 * resets the static selected gameday, initializes the app's data through TestSupport and builds
 * MainActivity. resetClock restores the Joda clock and that static afterwards, so no test leaks
 * into the next. Tests open screens by clicking drawer views or by calling trackEvent with
 * "Gameday" and a number, idle the looper, and then find the shown fragment in content_frame and a
 * gameday screen's pages in its child fragment manager. Rows and headers are built directly from
 * the list adapters, and Wappen's private fields are read by reflection.
 */
package de.cyritor.android.mission.bundesliga;

import static de.cyritor.android.mission.bundesliga.TestSupport.text;
import static de.cyritor.android.mission.bundesliga.TestSupport.await;
import static de.cyritor.android.mission.bundesliga.TestSupport.cells;
import static de.cyritor.android.mission.bundesliga.TestSupport.labels;
import static de.cyritor.android.mission.bundesliga.TestSupport.numbers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.cyritor.android.mission.bundesliga.activityfragments.GamedayFragment;
import de.cyritor.android.mission.bundesliga.fragments.GameDayTableFragment;
import de.cyritor.android.mission.bundesliga.fragments.ImpressumFragment;
import de.cyritor.android.mission.bundesliga.fragments.RelegationGamesFragment;
import de.cyritor.android.mission.bundesliga.fragments.SortedGameDayGamesFragment;
import de.cyritor.android.mission.bundesliga.util.GamedayFinder;
import de.cyritor.android.mission.bundesliga.view.Wappen;
import de.cyritor.common.app.sync.model.FragmentData;
import de.cyritor.missionx.android.base.BaseApplication;
import de.cyritor.missionx.android.base.sync.UpdateBroadcaster;
import de.cyritor.missionx.basemodel.Game;
import de.cyritor.missionx.basemodel.Gameday;
import de.cyritor.missionx.basemodel.serialization.GsonSerialization;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Drawer navigation on an initialized app: gameday grid, gameday screen, fixtures, table, relegation, impressum. */
@RunWith(RobolectricTestRunner.class)
public class DrawerNavigationTest {

    private BaseApplication app;
    private MainActivity main;

    @Before
    public void startMainActivity() {
        // The selected index is static and survives from one test to the next in the same process,
        // so it is reset before the activity is built.
        BundesligaApplication.sSelectedGamedayIndex = -1;
        // Initializing first keeps MainActivity from finishing and forwarding to the intro, as it
        // does on a first start.
        app = TestSupport.initialize((BaseApplication) RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
    }

    @After
    public void resetClock() {
        // A test that fixes the Joda clock would otherwise leave every later test at that instant.
        DateTimeUtils.setCurrentMillisSystem();
        BundesligaApplication.sSelectedGamedayIndex = -1;
    }

    @Test
    public void gamedayGridShowsWindowAndColoursAndOpensTheTappedGameday() throws Exception {
        LinearLayout grid = main.findViewById(R.id.drawer_spieltag_linear);
        // The grid fills asynchronously, so the test waits for cells before reading labels.
        await(() -> cells(grid).size() > 0, "cells(grid).size() > 0");
        // Collapsed with nothing selected, the grid shows a window of ten gamedays, 1 to 10.
        assertEquals(numbers(1, 10), labels(grid));
        TextView button = grid.findViewById(R.id.expand_collapse_button);
        assertEquals("alle Spieltage", button.getText().toString());

        button.performClick();
        // Expanded, all 34 gamedays appear and the button text switches.
        assertEquals(numbers(1, 34), labels(grid));
        assertEquals("weniger Spieltage", ((TextView) grid.findViewById(R.id.expand_collapse_button)).getText().toString());
        List<Gameday> gamedays = gamedays();
        int current = GamedayFinder.findCurrentGamedayIndex(gamedays);
        for (int i = 0; i < gamedays.size(); i++) {
            // The current gameday is orange, any other gameday that has already ended is green,
            // and the rest get the light background; the current check comes first, so the current
            // gameday is orange even after it has ended.
            int expected = i == current ? main.getResources().getColor(android.R.color.holo_orange_dark)
                    : gamedays.get(i).getEndDate() < System.currentTimeMillis() ? main.getResources().getColor(R.color.green)
                    : main.getResources().getColor(android.R.color.background_light);
            assertEquals("gameday " + (i + 1), expected, background(cells(grid).get(i)));
        }

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // current is a 0-based index, so 15 means gameday 16 is current; then 17 is tapped
        // instead. The tapped gameday is never the current one, so its cell can turn red rather
        // than stay orange.
        int tapped = current == 15 ? 17 : 16;
        cells(grid).get(tapped - 1).performClick();
        // The drawer has to be fully closed before the content and title are checked.
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(content() instanceof GamedayFragment);
        assertEquals(tapped + ". Spieltag", main.getSupportActionBar().getTitle().toString());
        // The selected gameday's cell turns red.
        assertEquals(main.getResources().getColor(R.color.red), background(cells(grid).get(tapped - 1)));

        grid.findViewById(R.id.expand_collapse_button).performClick();
        // Collapsing again shows a ten-gameday window that depends on the selection: 9 to 18 after
        // tapping 16, and 13 to 22 after tapping 17.
        assertEquals(tapped == 16 ? numbers(9, 18) : numbers(13, 22), labels(grid));
    }

    @Test
    public void gamedayScreenHasTabsAndStepsToNeighboursOnTheSameTab() throws Exception {
        // No extra data is passed, so the gameday screen opens on its first tab, the fixtures.
        main.trackEvent("Gameday", 1, null);
        TestSupport.idle();
        GamedayFragment first = (GamedayFragment) content();
        assertEquals("1. Spieltag", main.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, first.getView().findViewById(R.id.tabs).getVisibility());
        ViewPager pager = first.getView().findViewById(R.id.viewPager);
        assertEquals("Spielplan", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Tabelle", pager.getAdapter().getPageTitle(1).toString());
        assertTrue(page(first, SortedGameDayGamesFragment.class) != null);
        // Gameday 1 has no predecessor, so only the next arrow is shown.
        assertFalse(menuItemVisible(R.id.to_prev_gameday));
        assertTrue(menuItemVisible(R.id.to_next_gameday));

        // Switching to the table tab before stepping checks that the open tab carries over to the
        // neighbouring gameday.
        pager.setCurrentItem(1);
        TestSupport.idle();
        assertTrue(shadowOf(main).clickMenuItem(R.id.to_next_gameday));
        TestSupport.idle();
        GamedayFragment second = (GamedayFragment) content();
        assertEquals("2. Spieltag", main.getSupportActionBar().getTitle().toString());
        assertEquals(1, ((ViewPager) second.getView().findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(menuItemVisible(R.id.to_prev_gameday));

        // A gameday opened fresh starts on tab 0 again, and the last gameday, 34, shows no next
        // arrow.
        main.trackEvent("Gameday", 34, null);
        TestSupport.idle();
        assertEquals(0, ((ViewPager) content().getView().findViewById(R.id.viewPager)).getCurrentItem());
        assertFalse(menuItemVisible(R.id.to_next_gameday));
        assertTrue(shadowOf(main).clickMenuItem(R.id.to_prev_gameday));
        TestSupport.idle();
        assertEquals("33. Spieltag", main.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void fixturesAreSortedScoredScrolledAndOpenTheGame() throws Exception {
        // 15 Dec 2026, 19:45 UTC: 1501 and 1502 (17:30) and 1503 (19:30) have started, 1504 has not
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 12, 15, 19, 45, DateTimeZone.UTC).getMillis());
        // With the clock fixed, gameday 15's games split into started and not yet started ones,
        // which decides the score text and colour checked below.
        main.trackEvent("Gameday", 15, null);
        TestSupport.idle();
        SortedGameDayGamesFragment fixtures = page((GamedayFragment) content(), SortedGameDayGamesFragment.class);
        StickyListHeadersListView list = fixtures.getView().findViewById(R.id.listview_table_games);
        // The games load asynchronously; gameday 15 holds four.
        await(() -> list.getAdapter().getCount() == 4, "list.getAdapter().getCount() == 4");
        assertEquals(asList("1501", "1502", "1503", "1504"), gameIds(list));

        View running = row(list, 0);
        // The first row's score is drawn in red, rgb(208, 0, 0).
        assertEquals("1:1", text(running, R.id.game_schedule_score));
        assertEquals(Color.rgb(208, 0, 0), ((TextView) running.findViewById(R.id.game_schedule_score)).getCurrentTextColor());
        assertEquals("(0:0)", text(row(list, 1), R.id.game_schedule_score));
        View scheduled = row(list, 2);
        // A game that has not started shows only the colon, in black.
        assertEquals(":", text(scheduled, R.id.game_schedule_score));
        assertEquals(Color.BLACK, ((TextView) scheduled.findViewById(R.id.game_schedule_score)).getCurrentTextColor());
        // BVB has a badge drawable; S04 and KOE are drawn as colour halves
        assertEquals(1, wappenMode(running.findViewById(R.id.game_schedule_flag_home)));
        Wappen s04 = row(list, 1).findViewById(R.id.game_schedule_flag_home);
        // The same reflection helper also reads the primary colour that the halves are drawn with.
        assertEquals(2, wappenMode(s04));
        assertEquals(Color.rgb(0, 96, 169), wappenField(s04, "primaryColor"));

        ListView wrapped = list.getWrappedList();
        // The list opens scrolled away from the top, but not so far that game 1503 leaves the
        // visible range.
        assertTrue(wrapped.getFirstVisiblePosition() > 0);
        assertTrue(positionOf(list, "1503") <= wrapped.getLastVisiblePosition());

        int position = positionOf(list, "1502");
        // performItemClick needs a row view, so one is built fresh from the wrapped adapter at the
        // same position.
        wrapped.performItemClick(wrapped.getAdapter().getView(position, null, wrapped), position, position);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The game id reaches the detail screen in the "INT_GAME_ID" extra.
        assertEquals("1502", detail.getStringExtra("INT_GAME_ID"));

        main.trackEvent("Gameday", 17, null);
        TestSupport.idle();
        StickyListHeadersListView undecided = page((GamedayFragment) content(), SortedGameDayGamesFragment.class)
                .getView().findViewById(R.id.listview_table_games);
        await(() -> undecided.getAdapter().getCount() == 4, "undecided.getAdapter().getCount() == 4");
        // Game 1704 on gameday 17 has no fixed pairing yet, so clicking it shows a toast and
        // starts nothing.
        position = positionOf(undecided, "1704");
        ListView inner = undecided.getWrappedList();
        inner.performItemClick(inner.getAdapter().getView(position, null, inner), position, position);
        assertEquals("Die Begegnung steht noch nicht fest", ShadowToast.getTextOfLatestToast());
        // No further started intent shows the click opened no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void fixturesSortUnscheduledGamesByTheirLatestStartAndGroupHeadersByStart() throws Exception {
        // t is the reference start and hour is 3600000 ms.
        long t = new DateTime(2027, 1, 15, 19, 30, DateTimeZone.UTC).getMillis();
        long hour = 3600000L;
        // A, C and D have fixed starts at t plus 2 hours, t and t. B has start -1 and a window
        // from t minus 24 hours to t plus 1 hour.
        String games = "[" + game("A", t + 2 * hour, -1, -1) + "," + game("B", -1, t - 24 * hour, t + hour) + ","
                + game("C", t, -1, -1) + "," + game("D", t, -1, -1) + "]";
        // Replaces gameday 18's stored games before the screen opens, so the screen shows only
        // these four.
        app.getFragmentStore().applyUpdate(Collections.singletonList(new FragmentData("gameday/18/games", games)));

        main.trackEvent("Gameday", 18, null);
        TestSupport.idle();
        StickyListHeadersListView list = page((GamedayFragment) content(), SortedGameDayGamesFragment.class)
                .getView().findViewById(R.id.listview_table_games);
        await(() -> list.getAdapter().getCount() == 4, "list.getAdapter().getCount() == 4");
        // Games sort by fixed start, or by latest start when unscheduled: C and D at t, B at t
        // plus 1 hour, A at t plus 2 hours. C stays before D because equal keys keep their input
        // order.
        assertEquals(asList("C", "D", "B", "A"), gameIds(list));
        // C and D share a start and therefore one header; B's header differs.
        assertEquals(list.getAdapter().getHeaderId(0), list.getAdapter().getHeaderId(1));
        assertFalse(list.getAdapter().getHeaderId(1) == list.getAdapter().getHeaderId(2));
        TextView fixed = header(list, 0);
        // A fixed start's header shows date and time in normal style, while an unscheduled game's
        // header shows its window as two dates in italics.
        assertEquals(SortedGameDayGamesFragment.DATE_TIME_FORMAT.format(t), fixed.getText().toString());
        // A null typeface counts as style 0, normal.
        assertEquals(android.graphics.Typeface.NORMAL, fixed.getTypeface() == null ? 0 : fixed.getTypeface().getStyle());
        TextView window = header(list, 2);
        assertEquals(SortedGameDayGamesFragment.DATE_FORMAT.format(t - 24 * hour) + " - "
                + SortedGameDayGamesFragment.DATE_FORMAT.format(t + hour), window.getText().toString());
        assertEquals(android.graphics.Typeface.ITALIC, window.getTypeface().getStyle());
    }

    @Test
    public void tableShowsRowsAndFallsBackToTheLatestWhenEmpty() throws Exception {
        StickyListHeadersListView list = openTable(14);
        // Gameday 14's table has eight rows.
        await(() -> list.getAdapter().getCount() == 8, "list.getAdapter().getCount() == 8");
        View leader = row(list, 0);
        assertEquals("1.", text(leader, R.id.tablerow_position));
        assertEquals("FC Bayern München", text(leader, R.id.tablerow_team));
        assertEquals("33", text(leader, R.id.tablerow_points));
        assertEquals("10", text(leader, R.id.tablerow_wins));
        assertEquals("3", text(leader, R.id.tablerow_draws));
        assertEquals("1", text(leader, R.id.tablerow_loses));
        assertEquals("+24", text(leader, R.id.tablerow_goal_diff));
        // The separator is hidden on the first row and shown on the third, in green with alpha
        // 100.
        assertEquals(View.GONE, leader.findViewById(R.id.tablerow_seperator).getVisibility());
        View third = row(list, 2);
        assertEquals(View.VISIBLE, third.findViewById(R.id.tablerow_seperator).getVisibility());
        assertEquals(Color.argb(100, 0, 93, 0), background(third.findViewById(R.id.tablerow_seperator)));
        assertEquals("7.", text(row(list, 6), R.id.tablerow_position));
        View shared = row(list, 7);
        // A team sharing the place of the row above gets an empty position text.
        assertEquals("", text(shared, R.id.tablerow_position));
        assertEquals("1. FC Köln", text(shared, R.id.tablerow_team));
        assertEquals("-9", text(shared, R.id.tablerow_goal_diff));

        // gameday 16 has an empty table: the latest one is shown instead
        StickyListHeadersListView empty = openTable(16);
        await(() -> empty.getAdapter().getCount() == 8, "empty.getAdapter().getCount() == 8");
        // 34 points mark the latest table's leader, unlike gameday 14's 33.
        assertEquals("34", text(row(empty, 0), R.id.tablerow_points));

        // with the latest table empty too the screen stays empty and stops loading
        app.getFragmentStore().save(new FragmentData("gameday/latest/table", app.getFragmentStore().load("gameday/16/table").data));
        StickyListHeadersListView none = openTable(16);
        GameDayTableFragment table = page((GamedayFragment) content(), GameDayTableFragment.class);
        // No running loader means the fallback ended instead of trying again.
        await(() -> !table.getLoaderManager().hasRunningLoaders(), "loading stopped");
        assertEquals(0, none.getAdapter().getCount());
    }

    @Test
    public void relegationAndImpressumOpenFromTheDrawer() throws Exception {
        // Drawer entries are clicked directly as views, so the drawer need not be opened first.
        main.findViewById(R.id.drawer_relegation).performClick();
        TestSupport.idle();
        assertTrue(content() instanceof RelegationGamesFragment);
        assertEquals("Relegation", main.getSupportActionBar().getTitle().toString());
        StickyListHeadersListView list = content().getView().findViewById(R.id.listview_table_games);
        // The relegation data holds the two games 9001 and 9002.
        await(() -> list.getAdapter().getCount() == 2, "list.getAdapter().getCount() == 2");
        assertEquals(asList("9001", "9002"), gameIds(list));

        main.findViewById(R.id.drawer_impressum).performClick();
        TestSupport.idle();
        assertTrue(content() instanceof ImpressumFragment);
        assertEquals("Impressum", main.getSupportActionBar().getTitle().toString());
        // trim ignores whitespace around the version text.
        assertEquals("Version 1.0", text(content().getView(), R.id.fragment_impressum_version).trim());
    }

    @Test
    public void openScreensReloadWhenTheDataUpdateBroadcastArrives() throws Exception {
        StickyListHeadersListView list = openTable(14);
        await(() -> list.getAdapter().getCount() == 8, "list.getAdapter().getCount() == 8");
        // Raises the leader's points from 33 to 36 by editing the stored JSON text.
        String table = app.getFragmentStore().load("gameday/14/table").data.replace("\"points\":33", "\"points\":36");
        app.getFragmentStore().applyUpdate(Collections.singletonList(new FragmentData("gameday/14/table", table)));

        // The test calls nothing else after the broadcast, so the open table must reload from it
        // alone.
        UpdateBroadcaster.sendDataUpdateBroadcast(app);
        await(() -> "36".equals(text(row(list, 0), R.id.tablerow_points)), "\"36\".equals(text(row(list, 0), R.id.tablerow_points))");
        // The reload keeps the same eight rows.
        assertEquals(8, list.getAdapter().getCount());
    }

    // --- helpers ---

    private StickyListHeadersListView openTable(int gameday) {
        // The "InitialPosition" entry makes the gameday screen open on its table tab.
        Map<String, Object> data = new HashMap<>();
        data.put("InitialPosition", GamedayFragment.GamedayTab.TABLE);
        main.trackEvent("Gameday", gameday, data);
        TestSupport.idle();
        GameDayTableFragment table = page((GamedayFragment) content(), GameDayTableFragment.class);
        return table.getView().findViewById(R.id.listview_table);
    }

    private Fragment content() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Searches the gameday screen's child fragments for a page of the given class and fails the
     * test when there is none.
     */
    private static <T extends Fragment> T page(GamedayFragment gameday, Class<T> type) {
        for (Fragment f : gameday.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private boolean menuItemVisible(int id) {
        // Invalidating and idling first rebuilds the menu for the current gameday before an item's
        // visibility is read.
        main.invalidateOptionsMenu();
        TestSupport.idle();
        Menu menu = shadowOf(main).getOptionsMenu();
        return menu.findItem(id).isVisible();
    }

    private List<Gameday> gamedays() {
        // Parses the stored "gamedays" JSON with the app's own serializer, so the expected colours
        // come from the same data the grid shows.
        return GsonSerialization.serializer.fromJson(app.getFragmentStore().load("gamedays").data,
                new com.google.gson.reflect.TypeToken<List<Gameday>>() {}.getType());
    }

    private static List<String> asList(String... values) {
        return java.util.Arrays.asList(values);
    }

    private static int background(View view) {
        // Throws ClassCastException when the background is not a plain colour drawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static View row(StickyListHeadersListView list, int index) {
        // Builds a fresh row view from the adapter instead of reading a laid-out child, so rows
        // off screen can be checked too.
        return list.getAdapter().getView(index, null, list.getWrappedList());
    }

    private static TextView header(StickyListHeadersListView list, int index) {
        return list.getAdapter().getHeaderView(index, null, list.getWrappedList()).findViewById(R.id.header_simple_text);
    }

    private static String game(String id, long start, long earliest, long latest) {
        // A negative start marks the game UNSCHEDULED, otherwise SCHEDULED; eStart and lStart
        // carry the earliest and latest start. For example, game("C", t, -1, -1) is scheduled at t
        // with both bounds -1.
        return "{\"id\":\"" + id + "\",\"home\":{\"id\":\"BVB\"},\"away\":{\"id\":\"S04\"},\"status\":\""
                + (start < 0 ? "UNSCHEDULED" : "SCHEDULED") + "\",\"start\":" + start + ",\"eStart\":" + earliest
                + ",\"lStart\":" + latest + "}";
    }

    private static List<String> gameIds(StickyListHeadersListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every adapter item is a Game, so the cast reads its id.
            ids.add(((Game) list.getAdapter().getItem(i)).getId());
        }
        return ids;
    }

    /** Position in the wrapped list, which counts the spacer header. */
    private static int positionOf(StickyListHeadersListView list, String gameId) {
        // An unknown id gives indexOf -1, which turns into the header count minus one instead of a
        // failure.
        return gameIds(list).indexOf(gameId) + list.getHeaderViewsCount();
    }

    private static int wappenMode(Wappen wappen) throws Exception {
        return wappenField(wappen, "mode");
    }

    private static int wappenField(Wappen wappen, String name) throws Exception {
        Field field = Wappen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(wappen);
    }

    /** Runs the drawer's slide animation to its end, as frames would. */
    private static void settle(DrawerLayout drawer) {
        // 100 steps of 16 ms, about 1.6 seconds at roughly 60 frames per second.
        for (int i = 0; i < 100; i++) {
            SystemClock.sleep(16);
            drawer.computeScroll();
            TestSupport.idle();
        }
    }
}
