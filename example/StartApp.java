import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import backend.StandInBackend;
import de.cyritor.android.mission.bundesliga.MainActivity;

/**
 * The README's start example: does the host's part only. It starts the backend stand-in, boots the
 * app under Robolectric, launches the launcher activity, follows the activities the app itself
 * starts (a fresh install goes through the intro) and prints the visible texts of the screen it
 * reaches, saving a PNG of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before any activity is built, and stopped in the finally block even when a later
        // step throws.
        StandInBackend backend = StandInBackend.start(8765);
        try {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Wall-clock limit of 30000 ms from now. The loop can also end without reaching
            // MainActivity; then the last activity built is the one printed and saved.
            long deadline = System.currentTimeMillis() + 30000;
            while (System.currentTimeMillis() < deadline) {
                // Running the queued main-thread work lets the current activity post its start
                // requests and receive results from background work.
                shadowOf(Looper.getMainLooper()).idle();
                // Each call takes the oldest recorded start off Robolectric's list, so a chain
                // such as MainActivity, intro, MainActivity is followed one step per pass.
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    System.out.println("started: " + next.getComponent().getClassName());
                    // The class is built with the started intent so its extras reach the new
                    // activity; the previous activity object is dropped.
                    activity = Robolectric.buildActivity(
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                } else if (activity instanceof MainActivity && !activity.isFinishing()) {
                    // A MainActivity that is not finishing counts as the settled home screen. A
                    // finishing one, as on a fresh install where it forwards to the intro, keeps
                    // the loop going.
                    break;
                } else {
                    // Nothing started and not settled yet: background work may still be running,
                    // so wait briefly instead of spinning.
                    Thread.sleep(50);
                }
            }
            // One more second of looper time lets delayed posts finish before the screen is read.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            View root = activity.getWindow().getDecorView();
            System.out.println("screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
            printTexts(root);
            // The bitmap has the decor view's laid-out size; the class's NATIVE graphics mode
            // makes draw produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Resolved against the working directory, and its folder must already exist or
            // FileOutputStream throws.
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + png.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }

    /**
     * An invisible or gone view hides its whole subtree, because the method returns before
     * visiting children. Buttons are TextViews too, so their labels are printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
