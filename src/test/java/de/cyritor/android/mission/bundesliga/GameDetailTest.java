/*
 * Robolectric tests that drive the game detail screen and the highlight video screen against a
 * StandInBackend on port 8765, started fresh before each test and stopped after it. Games are read
 * from the app's fragment store by key and opened with the activity's own intent. Services and
 * activities the app starts are taken off the shadow application's queues and run by hand, so a
 * fan-stream registration only reaches the backend once a test runs that service. The header is
 * changed by saving new game JSON to the store and sending a data update broadcast, and pushes
 * arrive as broadcasts that start GcmIntentService. Every queue read consumes an entry, so the
 * order of reads matters.
 */
package de.cyritor.android.mission.bundesliga;

import static de.cyritor.android.mission.bundesliga.TestSupport.field;
import static de.cyritor.android.mission.bundesliga.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import backend.StandInBackend;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import de.cyritor.android.mission.bundesliga.fragments.AdFragment;
import de.cyritor.android.mission.bundesliga.fragments.ConnectionStateFragment;
import de.cyritor.android.mission.bundesliga.fragments.GameHeaderFragment;
import de.cyritor.android.mission.bundesliga.fragments.TwitterGameStreamFragment;
import de.cyritor.android.mission.bundesliga.service.FankurveRegistrationIntentService;
import de.cyritor.common.app.sync.model.FragmentData;
import de.cyritor.missionx.android.base.loader.FragmentDataLoader;
import de.cyritor.missionx.android.base.sync.UpdateBroadcaster;
import de.cyritor.missionx.basemodel.Game;
import de.cyritor.missionx.basemodel.serialization.GsonSerialization;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: game detail with header, fan stream and highlight video. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailTest {

    /**
     * One minute in milliseconds, used to build timing offsets relative to the current clock.
     */
    private static final long MIN = 60 * 1000;

    private BundesligaApplication app;
    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        // The app object returned by TestSupport.initialize is kept, so every test shares its
        // tracker, fragment store and bus.
        app = (BundesligaApplication) TestSupport.initialize((BundesligaApplication) RuntimeEnvironment.getApplication());
        // The same port appears in the image URLs that tweet builds, so those images are served by
        // this backend.
        backend = StandInBackend.start(8765);
    }

    @After
    public void tearDown() {
        // The null check covers the fan-stream test, which stops the backend and clears the field
        // before starting a new one.
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void gameDetailOpensHeaderStreamAndAdAndLeavesTheFanStream() throws Exception {
        // The game is stored under key 1401, yet the app reports FCBKOE as the current game id, so
        // key and game id are not the same value.
        ActivityController<GameDetailActivity> controller = open("1401");
        GameDetailActivity activity = controller.get();
        assertTrue(fragment(activity, R.id.content_game_header) instanceof GameHeaderFragment);
        assertTrue(fragment(activity, R.id.content_frame) instanceof TwitterGameStreamFragment);
        assertTrue(fragment(activity, R.id.content_frame_bottom) instanceof AdFragment);
        assertEquals("FCBKOE", app.getCurrentGameId());
        // The screen name of the latest tracker hit sits under the "&cd" key, so only the last hit
        // in the list is checked.
        List<Map<String, String>> hits = app.getTracker().getSentHits();
        assertEquals("Spiel / FCBKOE", hits.get(hits.size() - 1).get("&cd"));

        // Opening the activity started the registration service in mode 1; running it here is what
        // makes the backend record the registration.
        runFankurveService(1, "FCBKOE");
        await(() -> backend.registrations().size() == 1, "registered");
        assertEquals("FCBKOE", backend.registrations().get(0).gameId);

        // Destroying the activity clears the current game id and starts the service again in mode
        // 2, which removes the registration once it runs.
        controller.pause().stop().destroy();
        assertNull(app.getCurrentGameId());
        runFankurveService(2, "FCBKOE");
        await(() -> backend.registrations().isEmpty(), "registration removed");
    }

    @Test
    public void headerShowsBadgesScoreNamesStatusHighlightAndCalendar() throws Exception {
        GameDetailActivity finished = open("1401").get();
        // The header loads in the background, so the status text is awaited before the other views
        // are read.
        await(() -> "Endstand".equals(text(finished, R.id.game_header_minute)), "final score status");
        assertEquals("3:0", text(finished, R.id.game_header_score));
        // The score is black for the finished game here and red for the running game below.
        assertEquals(Color.BLACK, ((TextView) finished.findViewById(R.id.game_header_score)).getCurrentTextColor());
        assertEquals("Bayern", text(finished, R.id.game_header_table_home));
        assertEquals("Köln", text(finished, R.id.game_header_table_away));
        // The badge views keep mode and primaryColor in fields that TestSupport.field reads
        // directly; home and away badges of the same game use different modes.
        assertEquals(1, field(finished.findViewById(R.id.game_header_wappen_home), "mode"));
        assertEquals(2, field(finished.findViewById(R.id.game_header_wappen_away), "mode"));
        assertEquals(Color.rgb(237, 28, 35), field(finished.findViewById(R.id.game_header_wappen_away), "primaryColor"));

        View highlight = finished.findViewById(R.id.show_highlight_video);
        assertEquals(View.VISIBLE, highlight.getVisibility());
        highlight.performClick();
        // Reading the queue consumes the intent, so the calendar intent below is the next entry.
        Intent video = nextActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("M7lc1UVf-VE", video.getStringExtra("VIDEO_ID"));
        assertEquals("FCBKOE", video.getStringExtra("GAME_ID"));

        shadowOf(finished).clickMenuItem(R.id.save_game_to_calendar);
        Intent calendar = nextActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, calendar.getData());
        assertEquals("Bundesliga: FCB - KOE", calendar.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Stadion in FC Bayern München", calendar.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        // The end time is the begin time plus 105 minutes, so the event spans 105 * 60000 ms.
        assertEquals(1797017400000L, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(1797017400000L + 105 * MIN, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        // With activity checking on, Robolectric only starts intents that resolve, so the second
        // calendar click finds no handler and the app shows the toast instead.
        shadowOf(app).checkActivities(true);
        shadowOf(finished).clickMenuItem(R.id.save_game_to_calendar);
        assertEquals("Leider konnten wir keine Kalender-App finden...", ShadowToast.getTextOfLatestToast());

        GameDetailActivity running = open("1501").get();
        // The running game's timings are fixed while the clock moves, so the status can be any
        // regular minute, possibly negative, or a "90.+n" added-time value.
        await(() -> text(running, R.id.game_header_minute).matches("-?\\d+\\. Min|90\\.\\+\\d+ Min"), "minute");
        assertEquals("1:1", text(running, R.id.game_header_score));
        assertEquals(Color.rgb(208, 0, 0), ((TextView) running.findViewById(R.id.game_header_score)).getCurrentTextColor());
        assertEquals("Dortmund", text(running, R.id.game_header_table_home));
        // No highlight is offered for a running game, so the button is hidden.
        assertEquals(View.GONE, running.findViewById(R.id.show_highlight_video).getVisibility());

        GameDetailActivity halfTime = open("1502").get();
        await(() -> "Halbzeit".equals(text(halfTime, R.id.game_header_minute)), "half time status");
        // In this game the home badge uses mode 2, which the finished game used only for its away
        // badge.
        assertEquals(2, field(halfTime.findViewById(R.id.game_header_wappen_home), "mode"));
        assertEquals(Color.rgb(0, 96, 169), field(halfTime.findViewById(R.id.game_header_wappen_home), "primaryColor"));
    }

    @Test
    public void headerStatusLineFollowsTheTimings() throws Exception {
        GameDetailActivity activity = open("1501").get();
        await(() -> "1:1".equals(text(activity, R.id.game_header_score)), "header loaded");
        // All timings are offsets from this moment, so the expected minute does not depend on when
        // the test runs.
        long now = System.currentTimeMillis();
        long start = 1797355800000L;
        // Each list below extends the one before, so later phases always include the earlier ones
        // with their end events.
        String h1 = at("BEGIN_H1", now - 120 * MIN) + "," + at("END_H1", now - 100 * MIN);
        String h2 = h1 + "," + at("BEGIN_H2", now - 80 * MIN) + "," + at("END_H2_TO_OT", now - 40 * MIN);
        String ot1 = h2 + "," + at("BEGIN_OT1", now - 35 * MIN) + "," + at("END_OT1", now - 20 * MIN);
        String ot2 = ot1 + "," + at("BEGIN_OT2", now - 15 * MIN);

        // With no timings the status is the start time in the default locale's "d. MMM - HH:mm"
        // form; with a start of -1 (T02) it is empty.
        assertStatus(activity, "T01", start, "", new SimpleDateFormat("d. MMM - HH:mm", Locale.getDefault()).format(start));
        assertStatus(activity, "T02", -1, "", "");
        // Offsets of n minutes plus 30 seconds keep the count half a minute from a boundary: 30 s
        // after BEGIN_H1 gives "1. Min", so the minute shown is the elapsed whole minutes plus
        // one.
        assertStatus(activity, "T03", start, at("BEGIN_H1", now - MIN / 2), "1. Min");
        // 50.5 minutes into the first half is minute 51, past 45, so it shows as 45 plus 6.
        assertStatus(activity, "T04", start, at("BEGIN_H1", now - 50 * MIN - MIN / 2), "45.+6 Min");
        assertStatus(activity, "T05", start, h1, "Halbzeit");
        // The second half counts from 45: 20.5 minutes in gives 45 + 21 = 66.
        assertStatus(activity, "T06", start, h1 + "," + at("BEGIN_H2", now - 20 * MIN - MIN / 2), "66. Min");
        // 47.5 minutes into the second half gives 45 + 48 = 93, shown as 90 plus 3.
        assertStatus(activity, "T07", start, h1 + "," + at("BEGIN_H2", now - 47 * MIN - MIN / 2), "90.+3 Min");
        assertStatus(activity, "T08", start, h2, "Pause");
        // The first extra period counts from 90: 5.5 minutes in gives 96; in T10, 20.5 minutes
        // gives 111, shown as 105 plus 6.
        assertStatus(activity, "T09", start, h2 + "," + at("BEGIN_OT1", now - 5 * MIN - MIN / 2), "96. Min");
        assertStatus(activity, "T10", start, h2 + "," + at("BEGIN_OT1", now - 20 * MIN - MIN / 2), "105.+6 Min");
        assertStatus(activity, "T11", start, ot1, "Pause");
        // The second extra period counts from 105: 3.5 minutes in gives 109.
        assertStatus(activity, "T12", start, ot1 + "," + at("BEGIN_OT2", now - 3 * MIN - MIN / 2), "109. Min");
        assertStatus(activity, "T13", start, ot2 + "," + at("END_OT2", now - MIN), "Pause");
        assertStatus(activity, "T14", start, ot2 + "," + at("END_OT2", now - MIN) + "," + at("SHOOTOUT", now), "Elfmeterschießen");
        // A plain END_H2, unlike END_H2_TO_OT in T08, ends the game and shows the final status.
        assertStatus(activity, "T15", start, h1 + "," + at("BEGIN_H2", now - 60 * MIN) + "," + at("END_H2", now - MIN), "Endstand");
    }

    @Test
    public void fanStreamRegistersShowsStatesAndPushedTweets() throws Exception {
        // With the backend stopped first, the first registration attempt fails and the connection
        // state shows its error view.
        backend.stop();
        backend = null;
        GameDetailActivity activity = open("1501").get();
        ConnectionStateFragment state = (ConnectionStateFragment) fragment(activity, R.id.fragment_connection_state);
        runFankurveService(1, "BVBFCB");
        await(() -> state.getView().findViewWithTag("ERROR").getVisibility() == View.VISIBLE, "error state");

        backend = StandInBackend.start(8765);
        // Retry starts the registration service again, which now reaches the restarted backend.
        state.getView().findViewById(R.id.connection_state_retry).performClick();
        runFankurveService(1, "BVBFCB");
        await(() -> state.getView().findViewWithTag("CONNECTED").getVisibility() == View.VISIBLE, "connected state");
        assertEquals(View.GONE, state.getView().findViewWithTag("ERROR").getVisibility());
        assertEquals("BVBFCB", backend.registrations().get(0).gameId);
        // Four seconds of main-looper time are enough for the connection state to fade out after
        // connecting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(0f, state.getView().getAlpha(), 0.01f);
        // a later drop shows the state again, also one before the fade-out has run
        postStatus("BVBFCB", "ERROR");
        // The error shows at full opacity at once, without waiting for the looper.
        assertEquals(1f, state.getView().getAlpha(), 0.01f);
        postStatus("BVBFCB", "CONNECTED");
        postStatus("BVBFCB", "ERROR");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        // A fade-out pending from the CONNECTED status must not hide the ERROR that followed it.
        assertEquals(1f, state.getView().getAlpha(), 0.01f);

        // a push for this game reaches the list; one for another game leaves the stream of that game
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
        // Before any push only the empty view shows; after it the adapter counts two items, with
        // the tweet row at position 1.
        push(tweet(42, "Tor! mehr: https://t.co/abc #bvbfcb", "bvbfcb", true));
        RecyclerView list = activity.findViewById(android.R.id.list);
        await(() -> list.getAdapter().getItemCount() == 2, "tweet shown");
        // The hashtag names another game, so the app leaves that game's stream instead of adding a
        // row.
        push(tweet(43, "Anderes Spiel #S04KOE", "S04KOE", false));
        Intent[] started = new Intent[1];
        // The array lets the lambda keep the intent it pulled, since each read consumes it from
        // the queue.
        await(() -> (started[0] = shadowOf(app).getNextStartedService()) != null, "service started");
        Intent leave = started[0];
        assertEquals(FankurveRegistrationIntentService.class.getName(), leave.getComponent().getClassName());
        assertEquals(2, leave.getIntExtra("MODE", 0));
        assertEquals("S04KOE", leave.getStringExtra("GAME"));
        // The count is unchanged, so the tweet for the other game was not added.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(android.R.id.empty).getVisibility());
        // Robolectric does not lay out views by itself; measuring and laying out the list creates
        // the view holder and gives the row the bounds tap needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // The link inside the text is replaced by its display form using the indices tweet
        // computed.
        assertEquals("Tor! mehr: t.co/abc #bvbfcb", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Fan 42", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tweetHeroImage).getVisibility());

        // The touch events go through the list, so the row is opened by the list's item touch
        // handling rather than by a click on the row.
        tap(list, row);
        Intent open = nextActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://twitter.com/fan42/status/42", open.getDataString());

        activity.findViewById(R.id.button_floating_action).performClick();
        // ButterKnife's click debouncing re-enables clicks (a static flag) through a main-looper post
        TestSupport.idle();
        Intent compose = nextActivity();
        assertEquals(Intent.ACTION_SEND, compose.getAction());
        // The compose text carries the game hashtag in upper case, even though the tweet's hashtag
        // was lower case.
        assertEquals("\n #BVBFCB via @ExampleApp", compose.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void videoPlaysTheHighlightAndLeavesThroughTheInterstitial() throws Exception {
        Intent intent = VideoActivity.createIntent(app, "M7lc1UVf-VE", "FCBKOE");
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        VideoActivity activity = controller.get();
        // Idling lets the player fragment load its video and the screen hit reach the tracker.
        TestSupport.idle();
        YouTubePlayerSupportFragment player = (YouTubePlayerSupportFragment) fragment(activity, R.id.content_frame);
        assertEquals("M7lc1UVf-VE", player.getLoadedVideoId());
        List<Map<String, String>> hits = app.getTracker().getSentHits();
        assertEquals("Spiel / FCBKOE / Highlights", hits.get(hits.size() - 1).get("&cd"));

        // a loaded interstitial is shown first; the activity finishes when it is closed
        activity.onBackPressed();
        // The back press does not finish the activity at once; it finishes only after the looper
        // has run.
        assertFalse(activity.isFinishing());
        TestSupport.idle();
        assertTrue(activity.isFinishing());

        // without a loaded ad, up finishes at once
        VideoActivity second = Robolectric.buildActivity(VideoActivity.class, intent).create().get();
        shadowOf(second).clickMenuItem(android.R.id.home);
        assertTrue(second.isFinishing());

        // a player that cannot start falls back to the browser
        ActivityController<VideoActivity> failing = Robolectric.buildActivity(VideoActivity.class, intent).create();
        // Pending transactions run at once so the player fragment exists and can be changed before
        // start.
        failing.get().getSupportFragmentManager().executePendingTransactions();
        Fragment youTube = fragment(failing.get(), R.id.content_frame);
        // The key field is overwritten by reflection before start and resume; the test then
        // expects the browser intent below.
        Field key = YouTubePlayerSupportFragment.class.getDeclaredField("developerKey");
        key.setAccessible(true);
        key.set(youTube, "");
        failing.start().resume();
        Intent browser = nextActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.youtube.com/watch?v=M7lc1UVf-VE", browser.getDataString());
    }

    private ActivityController<GameDetailActivity> open(String gameId) {
        // The game is read from the fragment store under "game/<id>" with the app's Gson
        // serializer, so opening depends on data already stored for that key.
        Game game = (Game) FragmentDataLoader.loadData("game/" + gameId, app, GsonSerialization.serializer, Game.class);
        // setup() runs create, start and resume, so the returned activity is visible and its
        // fragments are attached.
        return Robolectric.buildActivity(GameDetailActivity.class, GameDetailActivity.createIntent(app, game)).setup();
    }

    private static Fragment fragment(android.support.v4.app.FragmentActivity activity, int id) {
        return activity.getSupportFragmentManager().findFragmentById(id);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String at(String type, long time) {
        // Builds one timing entry as JSON, with its event type and actual start time in
        // milliseconds.
        return "{\"type\":\"" + type + "\",\"actualStart\":" + time + "}";
    }

    /**
     * Stores new data for game 1501 as a sync would and waits for the open header to show it; the
     * home team id (without a short name resource, so shown as it is) marks each new load.
     */
    private void assertStatus(GameDetailActivity activity, String home, long start, String timings, String expected)
            throws Exception {
        // Each call saves a game 1501 with a new home id, the given start and the given timing
        // list; the score stays 1:1 and the status stays ONGOING.
        app.getFragmentStore().save(new FragmentData("game/1501", "{\"id\":\"1501\",\"home\":{\"id\":\"" + home
                + "\"},\"away\":{\"id\":\"FCB\"},\"status\":\"ONGOING\",\"start\":" + start
                + ",\"eStart\":-1,\"lStart\":-1,\"score\":{\"home\":1,\"away\":1},\"timings\":[" + timings + "]}"));
        UpdateBroadcaster.sendDataUpdateBroadcast(app);
        // Waiting for the new home id makes sure the header shows this load and not an earlier
        // one.
        await(() -> home.equals(text(activity, R.id.game_header_table_home)), "load of " + home);
        // The home id is the assertion message, so a failure names the case that broke.
        assertEquals(home, expected, text(activity, R.id.game_header_minute));
    }

    /** Runs the fan-stream service the app started last (after others it started before). */
    private void runFankurveService(int mode, String game) throws Exception {
        Intent started = null;
        // Draining the whole queue keeps only the newest intent and leaves the queue empty for the
        // next call.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            started = next;
        }
        assertNotNull("no service started", started);
        assertEquals(FankurveRegistrationIntentService.class.getName(), started.getComponent().getClassName());
        assertEquals(mode, started.getIntExtra("MODE", 0));
        assertEquals(game, started.getStringExtra("GAME"));
        // The service only runs when built and started here, with flags 0 and start id 1.
        Robolectric.buildService(FankurveRegistrationIntentService.class, started).create().startCommand(0, 1);
    }

    private void postStatus(String game, String status) {
        // Posting on the app bus reaches the connection state the same way as a status from the
        // service; idling lets the main looper deliver it.
        BundesligaApplication.getAppComponent(app).getBus().post(new FankurveRegistrationIntentService.GameStatus2(game, status));
        TestSupport.idle();
    }

    private static String tweet(long id, String text, String hashtag, boolean withLinkAndPhoto) {
        String urls = "";
        String media = "";
        if (withLinkAndPhoto) {
            int start = text.indexOf("https://");
            urls = "{\"url\":\"https://t.co/abc\",\"display_url\":\"t.co/abc\",\"indices\":[" + start + ","
                    + (start + "https://t.co/abc".length()) + "]}";
            media = ",\"media\":[{\"type\":\"photo\",\"media_url_https\":\"http://127.0.0.1:8765/static/photo-wide.png\"}]";
        }
        // Builds the push payload: the tweet id also sets the user name "Fan <id>" and screen name
        // "fan<id>", which the row and the opened status link show.
        return "{\"t\":\"t\",\"tweet\":{\"id\":" + id + ",\"text\":\"" + text + "\",\"lang\":\"de\","
                + "\"user\":{\"id\":7,\"name\":\"Fan " + id + "\",\"screen_name\":\"fan" + id + "\","
                + "\"profile_image_url\":\"http://127.0.0.1:8765/static/photo-thumb.png\"},"
                + "\"entities\":{\"hashtags\":[{\"text\":\"" + hashtag + "\"}],\"urls\":[" + urls + "]" + media + "}}}";
    }

    /** Delivers a push as GCM does: broadcast to the app's receiver, which starts GcmIntentService. */
    private void push(String payload) throws Exception {
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName()).putExtra("default", payload));
        // Idling runs the receiver, which must start GcmIntentService; that service is then run by
        // hand like the registration service.
        TestSupport.idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(GcmIntentService.class, service).create().startCommand(0, 1);
    }

    private static void tap(RecyclerView list, View row) {
        // Both events hit the centre of the row in list coordinates, 50 ms apart, as a short tap.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private Intent nextActivity() {
        // Takes the next queued activity intent and fails at once if the app started none.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }
}
