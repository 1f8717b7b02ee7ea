/*
 * Robolectric test of a first launch. MainActivity finishes at once and starts DefaultIntro. The
 * intro initializes the app and starts MainActivity again, and that second MainActivity stays open
 * on the countdown screen. Each started intent is taken from the application's shadow and used to
 * build the next activity, so the test walks the same chain a device would.
 */
package de.cyritor.android.mission.bundesliga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import de.cyritor.android.mission.bundesliga.fragments.CountdownFragment;
import de.cyritor.missionx.android.base.BaseApplication;
import de.cyritor.missionx.android.base.intro.DefaultIntro;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartGoesThroughTheIntroToTheCountdownScreen() throws Exception {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // On an app that is not yet initialized, MainActivity forwards instead of showing content,
        // so it must already be finishing after setup.
        assertTrue(first.get().isFinishing());
        BaseApplication app = (BaseApplication) first.get().getApplication();
        Intent intro = shadowOf(app).getNextStartedActivity();
        assertEquals(DefaultIntro.class.getName(), intro.getComponent().getClassName());

        Robolectric.buildActivity(DefaultIntro.class, intro).setup();
        // The intro's initialization runs in the background, so the test waits for the start of
        // the home activity instead of reading it right away.
        Intent home = TestSupport.awaitStartedActivity(app);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(app.getInitializationManager().isInitialized(app));
        // Initialization must have written the gameday list to the fragment store under
        // "gamedays".
        assertNotNull(app.getFragmentStore().load("gamedays"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // Lets work queued by the content fragment finish before the views are checked.
        TestSupport.idle();
        assertFalse(main.isFinishing());
        Fragment content = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(content instanceof CountdownFragment);
        assertNotNull(main.findViewById(R.id.left_drawer));
        assertNotNull(main.findViewById(R.id.adView));
        assertNotNull(main.findViewById(R.id.listitem_spieltag_text));
    }
}
