/*
 * Exercises team news end to end against a local backend on port 8765 that serves a news.json
 * copied into a per-test temporary folder. A drawer click shows the team list, a team click starts
 * NewsActivity with a TEAM_ID extra, and NewsActivity loads that team's posts, keeping only those
 * with an image. The refresh test edits the served file between loads and then stops the backend
 * to force a failed load. The last test checks GooglePlusFilter and the post helpers directly on
 * parsed JSON, with no backend involved.
 */
package de.cyritor.android.mission.bundesliga;

import static de.cyritor.android.mission.bundesliga.TestSupport.text;
import static de.cyritor.android.mission.bundesliga.TestSupport.field;
import static de.cyritor.android.mission.bundesliga.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import backend.StandInBackend;

import com.google.gson.Gson;

import de.cyritor.android.mission.bundesliga.fragments.NewsFragment;
import de.cyritor.android.mission.bundesliga.fragments.TeamSelectionFragment;
import de.cyritor.android.mission.bundesliga.gplus.GooglePlusAPIResponse;
import de.cyritor.android.mission.bundesliga.gplus.GooglePlusFilter;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 6: team news from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Each test gets its own copy of the data folder, so the refresh test can rewrite news.json
     * without touching the stub file in the project tree.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BundesligaApplication app;
    private File data;
    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        // The application is initialized before the backend starts, and every activity in the
        // tests is built only after both are ready.
        app = (BundesligaApplication) TestSupport.initialize((BundesligaApplication) RuntimeEnvironment.getApplication());
        data = folder.newFolder("data");
        Files.copy(new File("stubs/server/data/news.json").toPath(), new File(data, "news.json").toPath());
        backend = StandInBackend.start(8765, data);
    }

    /**
     * The refresh test stops the backend itself and sets the field to null, which keeps it from
     * being stopped twice here.
     */
    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    /**
     * idle() runs pending looper work after setup and after the drawer click, which the fragment
     * transaction needs before the content frame can be inspected. The team list loads
     * asynchronously, so await polls until the adapter holds ten rows.
     */
    @Test
    public void drawerNewsListsTeamsByNameAndShowsTheChosenTeamsPosts() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        main.findViewById(R.id.drawer_news).performClick();
        TestSupport.idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof TeamSelectionFragment);
        assertEquals("Vereinsnews", main.getSupportActionBar().getTitle());
        ListView teams = main.findViewById(R.id.listview_table);
        await(() -> teams.getAdapter().getCount() == 10, "teams");
        List<String> names = new ArrayList<String>();
        // Rows 1 to 8 are read, and they must come out sorted by club name.
        for (int i = 1; i <= 8; i++) {
            names.add(text(teams.getAdapter().getView(i, null, teams), android.R.id.text1));
        }
        assertEquals(Arrays.asList("1. FC Köln", "1. FSV Mainz 05", "Bayer 04 Leverkusen", "Borussia Dortmund",
                "FC Bayern München", "FC Schalke 04", "Hamburger SV", "SC Freiburg"), names);
        // The icon view's private field "mode" is read by reflection: 2 for row 1 and 1 for the
        // row clicked below, and the news header logo later also shows 1.
        assertEquals(2, field(teams.getAdapter().getView(1, null, teams).findViewById(android.R.id.icon), "mode"));
        View dortmund = teams.getAdapter().getView(4, null, teams);
        assertEquals(1, field(dortmund.findViewById(android.R.id.icon), "mode"));
        // Clicking a team row does not switch fragments; it starts NewsActivity, and the intent
        // carries the team's short id as TEAM_ID.
        teams.performItemClick(dortmund, 4, 4);
        Intent news = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("BVB", news.getStringExtra("TEAM_ID"));

        // The activity is built from the exact intent the click produced, so the extra travels the
        // same way it would on a device.
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class, news).setup().get();
        assertEquals("Borussia Dortmund", text(activity.findViewById(android.R.id.content), R.id.news_header_text));
        assertEquals(1, field(activity.findViewById(R.id.news_header_logo), "mode"));
        ListView posts = activity.findViewById(android.R.id.list);
        // of four posts only the two with an image are shown, newest first
        await(() -> posts.getAdapter().getCount() == 4, "posts");
        // Row 0 is not read; the posts sit at rows 1 and 2, newest first, and each one also has
        // non-empty second-line text.
        View first = posts.getAdapter().getView(1, null, posts);
        assertEquals("2:1-Heimsieg gegen Bayern!", text(first, android.R.id.text1));
        assertFalse(text(first, android.R.id.text2).isEmpty());
        assertEquals("Abschlusstraining vor dem Topspiel", text(posts.getAdapter().getView(2, null, posts), android.R.id.text1));
        // Once the first load has filled the list, the pull-to-refresh spinner must already be
        // stopped.
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.ptr_layout)).isRefreshing());

        // Clicking a post starts an ACTION_VIEW intent whose data is that post's URL.
        posts.performItemClick(first, 1, 1);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://plus.google.com/+BorussiaDortmund/posts/a1501", open.getDataString());
    }

    /**
     * The theme preference is written before MainActivity is built, because the theme is applied
     * when the activity is created. The name text color is checked against the row's ColorDrawable
     * background and must reach a contrast ratio of at least 4.5.
     */
    @Test
    public void teamNamesCanBeReadInTheDarkScheme() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PREF_SELECTED_THEME", "Dark").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        main.findViewById(R.id.drawer_news).performClick();
        TestSupport.idle();
        ListView teams = main.findViewById(R.id.listview_table);
        await(() -> teams.getAdapter().getCount() == 10, "teams");
        View row = teams.getAdapter().getView(1, null, teams);
        int name = ((TextView) row.findViewById(android.R.id.text1)).getCurrentTextColor();
        assertTrue(ColorUtils.calculateContrast(name, ((ColorDrawable) row.getBackground()).getColor()) >= 4.5);
    }

    /**
     * The first load for KOE yields three rows, with the one post that has an image at row 1.
     */
    @Test
    public void pullToRefreshReloadsAndAFailedLoadStopsTheSpinner() throws Exception {
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class,
                new Intent(app, NewsActivity.class).putExtra("TEAM_ID", "KOE")).setup().get();
        ListView posts = activity.findViewById(android.R.id.list);
        SwipeRefreshLayout spinner = activity.findViewById(R.id.ptr_layout);
        NewsFragment fragment = (NewsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        await(() -> posts.getAdapter().getCount() == 3, "first load");
        assertEquals("Auf geht's nach Gelsenkirchen!", text(posts.getAdapter().getView(1, null, posts), android.R.id.text1));

        // the club adds an image to its older post
        File news = new File(data, "news.json");
        String json = new String(Files.readAllBytes(news.toPath()), StandardCharsets.UTF_8);
        // String.replace swaps every empty attachment list in the file, not just the first one,
        // for a photo served by the same backend. That is what lets the older post pass the image
        // filter on the next load.
        Files.write(news.toPath(), json.replace("\"attachments\": []",
                "\"attachments\": [{\"objectType\": \"photo\", \"content\": \"\", \"image\": "
                        + "{\"url\": \"http://127.0.0.1:8765/static/photo-wide.png\", \"width\": 400, \"height\": 225}}]")
                .getBytes(StandardCharsets.UTF_8));
        // onRefresh is called directly, and the spinner must already be turning before the reload
        // finishes.
        fragment.onRefresh();
        assertTrue(spinner.isRefreshing());
        await(() -> posts.getAdapter().getCount() == 4, "reload");
        assertFalse(spinner.isRefreshing());
        assertEquals("Der neue Spieltagsplan ist da.", text(posts.getAdapter().getView(2, null, posts), android.R.id.text1));

        // With the backend gone the next refresh fails. Nulling the field keeps tearDown from
        // stopping it again.
        backend.stop();
        backend = null;
        fragment.onRefresh();
        // A failed load must still stop the spinner. The list then drops to two rows, and the view
        // tagged "ERROR" is shown.
        await(() -> !spinner.isRefreshing(), "spinner stopped");
        assertEquals(2, posts.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.content).findViewWithTag("ERROR").getVisibility());
    }

    /**
     * Of the six items, those kept are 0, 4 and 5: item 1's only attachment has no image, item 2
     * has no attachments, and item 3 has no object at all. getContent falls back from the title to
     * the image attachment's content and then to the object content.
     */
    @Test
    public void filterKeepsPostsWithAnImageAndHelpersPickTextAndImage() {
        GooglePlusAPIResponse response = new Gson().fromJson("{\"items\":["
                + post("with title", "text", "[{\"content\":\"a\"},{\"content\":\"photo\",\"image\":"
                        + "{\"url\":\"small\",\"width\":150},\"fullImage\":{\"url\":\"full\"}}]")
                + "," + post("no image", "text", "[{\"content\":\"article\"}]")
                + "," + post("no attachments", "text", null)
                + "," + "{\"title\":\"no object\"}"
                + "," + post("", "", "[{\"content\":\"caption\",\"image\":{\"url\":\"wide\",\"width\":400},"
                        + "\"fullImage\":{\"url\":\"full\"}}]")
                + "," + post("", "content", "[{\"content\":\"x\",\"image\":{\"url\":\"only\",\"width\":100}}]")
                + "]}", GooglePlusAPIResponse.class);

        // The filter keeps the original objects in their original order, which assertSame checks.
        List<GooglePlusAPIResponse.GooglePlusPost> kept = GooglePlusFilter.filterPosts(response);
        assertEquals(3, kept.size());
        assertSame(response.items.get(0), kept.get(0));
        assertSame(response.items.get(4), kept.get(1));
        assertEquals("with title", kept.get(0).getContent());
        assertEquals("caption", kept.get(1).getContent());
        assertEquals("content", kept.get(2).getContent());
        // getFirstImageLikeAttachment skips the leading attachment that has no image. getURL gives
        // "full" for the 150-wide image but "wide" for the 400-wide one, even though both have a
        // fullImage, and "only" when there is no fullImage.
        assertEquals("photo", kept.get(0).object.getFirstImageLikeAttachment().content);
        assertEquals("full", kept.get(0).object.getFirstImageLikeAttachment().getURL());
        assertEquals("wide", kept.get(1).object.getFirstImageLikeAttachment().getURL());
        assertEquals("only", kept.get(2).object.getFirstImageLikeAttachment().getURL());
        // A post whose attachments all lack an image yields null.
        assertNull(response.items.get(1).object.getFirstImageLikeAttachment());
    }

    /**
     * A null attachments argument leaves the key out entirely, which is not the same as an empty
     * list.
     */
    private static String post(String title, String content, String attachments) {
        return "{\"title\":\"" + title + "\",\"url\":\"u\",\"updated\":\"2026-12-15T19:30:00.000Z\","
                + "\"object\":{\"content\":\"" + content + "\""
                + (attachments == null ? "" : ",\"attachments\":" + attachments) + "}}";
    }
}
