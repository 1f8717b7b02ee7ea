/*
 * Tests the two rules behind the gameday grid: which gameday counts as current, and which
 * ten-gameday window the adapter draws around the selected row. The adapter and finder are fed
 * gamedays parsed from JSON built here, each lasting two days from its start. The selection lives
 * in the static BundesligaApplication.sSelectedGamedayIndex, so each test sets it before drawing
 * and resetSelection clears it after.
 */
package de.cyritor.android.mission.bundesliga;

import static de.cyritor.android.mission.bundesliga.TestSupport.labels;
import static de.cyritor.android.mission.bundesliga.TestSupport.numbers;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import de.cyritor.android.mission.bundesliga.fragments.GameDayListFragment;
import de.cyritor.android.mission.bundesliga.navigation.Navigation;
import de.cyritor.android.mission.bundesliga.util.GamedayFinder;
import de.cyritor.missionx.basemodel.Gameday;
import de.cyritor.missionx.basemodel.serialization.GsonSerialization;

/** Rules behind the gameday grid: which gameday is current, and which window of gamedays is drawn. */
@RunWith(RobolectricTestRunner.class)
public class GamedayRulesTest {

    /**
     * Milliseconds in one day (86,400,000); the long literal keeps the product from overflowing
     * int arithmetic.
     */
    private static final long DAY = 24 * 3600000L;

    /**
     * sSelectedGamedayIndex is static and outlives a test, so it is put back to -1, the "nothing
     * selected" value, before the next test runs.
     */
    @After
    public void resetSelection() {
        BundesligaApplication.sSelectedGamedayIndex = -1;
    }

    /**
     * Each gameday built by gamedays() ends two days after it starts. In the first case gameday 0
     * ended 5 days ago and gameday 1 starts in 2, so 2 < 5 picks index 1. In the second the end is
     * 1 day back and the next start 4 days ahead, so index 0 wins.
     */
    @Test
    public void currentGamedayIsTheOneWhoseStartOrEndIsNearestToNow() {
        long now = System.currentTimeMillis();
        // last weekend's gameday ended 5 days ago, the next starts in 2 days
        assertEquals(1, GamedayFinder.findCurrentGamedayIndex(gamedays(now - 7 * DAY, now + 2 * DAY, now + 9 * DAY)));
        // the gameday ended yesterday, the next starts in 4 days
        assertEquals(0, GamedayFinder.findCurrentGamedayIndex(gamedays(now - 3 * DAY, now + 4 * DAY, now + 11 * DAY)));
        // a gameday that is running (started 1 day ago, ends in 1 day) wins over both neighbours
        assertEquals(1, GamedayFinder.findCurrentGamedayIndex(gamedays(now - 8 * DAY, now - DAY, now + 6 * DAY)));
        // With no gamedays loaded the finder still returns a usable index, 0, not -1.
        assertEquals(0, GamedayFinder.findCurrentGamedayIndex(Collections.<Gameday>emptyList()));
    }

    /**
     * The index passed is 0-based and the labels are 1-based. Away from the ends the window starts
     * five labels below the selection: index 14 gives 9..18 and index 26 gives 21..30. Near the
     * end it is pushed back so it still ends on the last gameday: index 29 would give 24..33, but
     * the result is 25..34. A list shorter than ten is drawn whole.
     */
    @Test
    public void windowOfTenAroundTheSelectedRowIsClampedAtBothEnds() {
        assertEquals(numbers(1, 10), window(34, -1));
        assertEquals(numbers(1, 10), window(34, 1));
        assertEquals(numbers(9, 18), window(34, 14));
        assertEquals(numbers(21, 30), window(34, 26));
        assertEquals(numbers(25, 34), window(34, 29));
        assertEquals(numbers(25, 34), window(34, 33));
        assertEquals(numbers(25, 35), window(35, 34));
        assertEquals(numbers(1, 6), window(6, 2));
        // before the gamedays are loaded a refresh draws nothing
        assertEquals(numbers(1, 0), window(0, 14));
    }

    /**
     * Ten gamedays in rows of four fill two full rows, and the third row holds the last two
     * gamedays followed by the button, which is why it has three children.
     */
    @Test
    public void gridIsDrawnInRowsOfFourWithTheButtonInTheLastRow() {
        LinearLayout grid = new LinearLayout(RuntimeEnvironment.getApplication());
        BundesligaApplication.sSelectedGamedayIndex = 14;
        adapter(grid, 34);
        assertEquals(3, grid.getChildCount());
        assertEquals(4, ((ViewGroup) grid.getChildAt(0)).getChildCount());
        ViewGroup last = (ViewGroup) grid.getChildAt(2);
        assertEquals(3, last.getChildCount());
        assertEquals("alle Spieltage", ((TextView) last.getChildAt(2)).getText().toString());

        // After the button is clicked all 34 labels are drawn, and 34 cells in rows of four need
        // nine rows.
        last.getChildAt(2).performClick();
        assertEquals(numbers(1, 34), labels(grid));
        assertEquals(9, grid.getChildCount());
    }

    /**
     * Draws a fresh grid with the given number of gamedays and selected index and returns the
     * labels the adapter put into it.
     */
    private static List<String> window(int count, int selected) {
        LinearLayout grid = new LinearLayout(RuntimeEnvironment.getApplication());
        BundesligaApplication.sSelectedGamedayIndex = selected;
        adapter(grid, count).notifyDataSetChanged();
        return labels(grid);
    }

    /**
     * The tracker ignores every event, so drawing and clicking never depend on analytics.
     */
    private static GameDayListFragment.GameDayAdapter adapter(LinearLayout grid, int count) {
        GameDayListFragment.GameDayAdapter adapter = new GameDayListFragment.GameDayAdapter(
                RuntimeEnvironment.getApplication(), grid, new Navigation.Tracker() {
                    @Override
                    public void trackEvent(String category, int position, Map<String, Object> data) {
                    }
                });
        // Starts are spaced exactly one week apart from a fixed base, so each two-day gameday ends
        // well before the next begins.
        long[] starts = new long[count];
        for (int i = 0; i < count; i++) {
            starts[i] = 1787337000000L + i * 7 * DAY;
        }
        adapter.setGamedays(gamedays(starts));
        return adapter;
    }

    /**
     * Builds a JSON array and parses it with the app's own GsonSerialization, so the Gameday
     * objects come out exactly as the app itself would read them. Gameday numbers are i + 1, and
     * endDate is always startDate plus two days.
     */
    private static List<Gameday> gamedays(long... starts) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < starts.length; i++) {
            json.append(i == 0 ? "" : ",").append("{\"number\":").append(i + 1).append(",\"startDate\":")
                    .append(starts[i]).append(",\"endDate\":").append(starts[i] + 2 * DAY).append("}");
        }
        return GsonSerialization.serializer.fromJson(json.append("]").toString(),
                new com.google.gson.reflect.TypeToken<List<Gameday>>() {}.getType());
    }
}
