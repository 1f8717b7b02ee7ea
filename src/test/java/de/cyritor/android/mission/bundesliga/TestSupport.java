/*
 * Helpers for Robolectric tests that run the main looper while the app's background work runs on
 * other threads, plus shortcuts for reflection and for walking views. The two polling methods
 * repeat the same cycle until a 20-second deadline: idle, check, then sleep 20 ms. This lets work
 * posted back to the main thread run between checks. initialize performs the app's first start
 * synchronously, before a test touches any data.
 */
package de.cyritor.android.mission.bundesliga;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.cyritor.missionx.android.base.BaseApplication;
import de.cyritor.missionx.android.base.InitializationLoader;

/** Shared steps of the tests: waiting for the app's background work, and a first start. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the app starts an activity (loaders finish on background threads). */
    public static Intent awaitStartedActivity(Application app) throws InterruptedException {
        // The 20-second budget is wall-clock time, and the real sleeps let background threads
        // progress. Each call consumes the activity it returns from the shadow's queue.
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no activity started");
    }

    public static void idle() {
        // Runs only the tasks already queued on the main looper; tasks that other threads post
        // later need another call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Applies the bundled data as the intro does, through the app's own InitializationLoader. */
    public static BaseApplication initialize(BaseApplication app) {
        // The empty braces make an anonymous subclass of InitializationLoader. A false result
        // fails the test at once rather than leaving it with no data.
        if (!new InitializationLoader(app) {
        }.initialize()) {
            throw new AssertionError("initialization failed");
        }
        return app;
    }

    /** Runs the main looper until the condition holds (background loads and services finish off it). */
    public static void await(Callable<Boolean> condition, String what) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Throws ClassCastException if the id belongs to a view that is not a TextView, and
     * NullPointerException if no view has the id.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A private field of a view, for state that the app only draws (e.g. Wappen's badge or colour mode). */
    public static Object field(Object target, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /** The gameday cells of the drawer grid, row by row. */
    public static List<TextView> cells(LinearLayout grid) {
        List<TextView> cells = new ArrayList<>();
        for (int r = 0; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                // Each row child is searched for the cell id and children without it are skipped,
                // so the list holds only cells, in row-major order.
                TextView cell = row.getChildAt(c).findViewById(R.id.listitem_spieltag_text);
                if (cell != null) {
                    cells.add(cell);
                }
            }
        }
        return cells;
    }

    public static List<String> labels(LinearLayout grid) {
        List<String> labels = new ArrayList<>();
        for (TextView cell : cells(grid)) {
            labels.add(cell.getText().toString());
        }
        return labels;
    }

    /**
     * Both bounds are inclusive. For example, numbers(1, 3) gives "1", "2", "3", and a from
     * greater than to gives an empty list.
     */
    public static List<String> numbers(int from, int to) {
        List<String> numbers = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            numbers.add("" + i);
        }
        return numbers;
    }
}
