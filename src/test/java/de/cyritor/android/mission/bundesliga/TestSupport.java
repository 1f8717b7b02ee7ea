package de.cyritor.android.mission.bundesliga;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import de.cyritor.missionx.android.base.BaseApplication;
import de.cyritor.missionx.android.base.InitializationLoader;

/** Shared steps of the tests: waiting for the app's background work, and a first start. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the app starts an activity (loaders finish on background threads). */
    public static Intent awaitStartedActivity(Application app) throws InterruptedException {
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Applies the bundled data as the intro does, through the app's own InitializationLoader. */
    public static BaseApplication initialize(BaseApplication app) {
        if (!new InitializationLoader(app) {
        }.initialize()) {
            throw new AssertionError("initialization failed");
        }
        return app;
    }
}
