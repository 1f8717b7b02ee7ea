/*
 * Covers the settings screen and theme choice, feedback and sharing from the drawer, the in-app
 * purchase screen, the periodic premium check, and ads. Billing results come from
 * IabHelper.setPurchasesForTesting, which holds purchases shared across tests and is reset after
 * each one. Most tests start MainActivity through startMain and drive the drawer with click, which
 * returns the activity intent a click started. Analytics are checked through the tracker's
 * recorded hits, which trackedEvents turns into "category: action" strings.
 */
package de.cyritor.android.mission.bundesliga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.util.TypedValue;
import android.view.View;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.cyritor.android.mission.bundesliga.premium.PremiumHelper;
import de.cyritor.android.mission.bundesliga.service.PremiumSupportService;
import de.cyritor.missionx.android.base.ThemedActivity;

/** Settings and theme, feedback and sharing, premium support and ads (issue 7). */
@RunWith(RobolectricTestRunner.class)
public class SettingsPremiumTest {

    /**
     * Milliseconds in one day; the long factor keeps the product from overflowing int.
     */
    private static final long DAY = 1000L * 60 * 60 * 24;

    private BundesligaApplication app;

    @Before
    public void setUp() {
        app = (BundesligaApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Calling it with no purchases clears any purchase a test set, so the next test starts as an
     * unpaid user.
     */
    @After
    public void resetBilling() {
        IabHelper.setPurchasesForTesting();
    }

    /**
     * Clearing the activities started during startup means click() sees only what its own click
     * started.
     */
    private MainActivity startMain() {
        TestSupport.initialize(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    /** Clicks a view (the drawer's listeners drop a second click until the looper ran) and returns what it started. */
    private Intent click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestSupport.idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        // The assertion message names the clicked view's resource entry, so a failure shows which
        // button started nothing.
        assertNotNull("nothing started by " + activity.getResources().getResourceEntryName(id), next);
        return next;
    }

    /**
     * Returns the resource id that the activity's theme gives the attribute, or 0 when the theme
     * does not resolve it.
     */
    private int resolve(android.app.Activity activity, int attr) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }

    /**
     * Keeps only hits whose type "&t" is "event" and formats them from the "&ec" category and
     * "&ea" action fields.
     */
    private List<String> trackedEvents() {
        List<String> events = new ArrayList<>();
        for (Map<String, String> hit : app.getTracker().getSentHits()) {
            if ("event".equals(hit.get("&t"))) {
                events.add(hit.get("&ec") + ": " + hit.get("&ea"));
            }
        }
        return events;
    }

    /**
     * Drains started services until the first one of the class is found. Services of other classes
     * met on the way are discarded.
     */
    private Intent startedService(Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    /** Runs the IntentService as the system would and waits until it stored a premium check. */
    private void runPremiumCheck(Intent intent) throws InterruptedException {
        // The same intent can be run several times, and each run builds a new service instance.
        WidgetsAndUpdateTest.awaitHandled(
                Robolectric.buildService(PremiumSupportService.class, intent).create().startCommand(0, 1).get());
    }

    private View adView(android.support.v4.app.FragmentActivity activity) {
        return activity.findViewById(R.id.content_frame_bottom).findViewById(R.id.adView);
    }

    /**
     * setValue writes the preference at once, but the theme only changes in activities created
     * afterwards, which is why fresh activities are built to check it. The team loop checks that
     * every listed id has a switch with a non-empty title.
     */
    @Test
    public void settingsScreenHoldsTheReadKeysAndTheChosenThemeAppliesOnTheNextStart() {
        MainActivity main = startMain();
        assertEquals(R.color.primary, resolve(main, R.attr.colorPrimary));

        Intent settings = click(main, R.id.drawer_settings);
        assertEquals(UserPreferenceActivity.class.getName(), settings.getComponent().getClassName());
        UserPreferenceActivity prefsScreen = Robolectric.buildActivity(UserPreferenceActivity.class, settings).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) prefsScreen.getFragmentManager().findFragmentById(android.R.id.content);
        for (String key : new String[]{"pref_notifications_enabled", "pref_notifications_heads_up",
                "pref_notifications_ringtone", "pref_notifications_events_goal", "pref_notifications_events_end",
                "pref_notifications_BVB", "pref_notifications_FCB"}) {
            assertNotNull(key, fragment.findPreference(key));
        }
        // a switch, with the club's name, for every team of util/TeamProfileIds
        for (String team : ("BVB BRE BMG HOF SCF M05 FCA EBS HSV FCN BSC FCB FFM B04 VFB WOB H96 S04 STP KSC SVS AUE BOC "
                + "FSV M60 FCU DSC SGF AAL FCE KOE FCI FCK FCH RBL").split(" ")) {
            assertFalse(team, fragment.findPreference("pref_notifications_" + team).getTitle().toString().isEmpty());
        }
        ListPreference theme = (ListPreference) fragment.findPreference("PREF_SELECTED_THEME");
        assertEquals(app.getString(R.string.default_theme), theme.getValue());

        theme.setValue("Dark");
        MainActivity themed = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.color.dark_primary, resolve(themed, R.attr.colorPrimary));
        assertEquals(R.drawable.ic_actionbar_home, ThemedActivity.resolveThemeAttribute(themed, R.attr.mblActionbarIcon));
        theme.setValue("Yellow");
        assertEquals(R.color.yellow_primary,
                resolve(Robolectric.buildActivity(UserPreferenceActivity.class).setup().get(), R.attr.colorPrimary));
    }

    /**
     * Feedback is wrapped in a chooser around a SENDTO mailto intent, while sharing sends plain
     * text carrying the app's store link. Each social button opens its page and records a "Social
     * Network" event.
     */
    @Test
    public void feedbackShareAndSocialButtonsOpenTheirTargetsAndAreTracked() {
        MainActivity main = startMain();

        Intent chooser = click(main, R.id.drawer_feedback);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("developer@mail.example", mail.getData().getSchemeSpecificPart());

        Intent share = click(main, R.id.drawer_social_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                click(main, R.id.drawer_social_play).getData().toString());
        assertEquals("https://plus.google.com/+ExampleApp/posts", click(main, R.id.drawer_social_googleplus).getData().toString());
        Intent twitter = click(main, R.id.drawer_social_twitter);
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        assertEquals("https://twitter.com/ExampleApp", twitter.getData().toString());

        List<String> events = trackedEvents();
        assertTrue(events.toString(), events.containsAll(java.util.Arrays.asList("Social Network: Generic Share",
                "Social Network: Google Play", "Social Network: Google Plus", "Social Network: Twitter")));
    }

    /**
     * Without purchases the buy buttons stay enabled, and a purchase attempt ends in an "Error
     * purchasing" toast without granting premium. Once a subscription is set, a newly built screen
     * shows "supporter", disables the subscription button but keeps the one-time button enabled,
     * and a new MainActivity hides the premium button.
     */
    @Test
    public void premiumScreenStaysUnpaidUntilATestSetsAPurchaseThenShowsSupporter() {
        MainActivity main = startMain();
        Intent premium = click(main, R.id.button_premium_support);
        assertEquals(IABActivity.class.getName(), premium.getComponent().getClassName());

        IABActivity iab = Robolectric.buildActivity(IABActivity.class, premium).setup().get();
        TestSupport.idle();
        View screen = iab.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        assertEquals(View.VISIBLE, screen.findViewWithTag("no-supporter").getVisibility());
        assertEquals(View.GONE, screen.findViewWithTag("BASIC").getVisibility());
        assertTrue(iab.findViewById(R.id.button_buy_single).isEnabled());
        assertTrue(iab.findViewById(R.id.button_buy_subscription).isEnabled());

        iab.findViewById(R.id.button_buy_single).performClick();
        TestSupport.idle();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Error purchasing"));
        assertFalse(PremiumHelper.isPremiumUser(app));
        assertEquals(View.VISIBLE, screen.findViewWithTag("no-supporter").getVisibility());

        IabHelper.setPurchasesForTesting(new Purchase("subs", "basic_support_subscription", System.currentTimeMillis()));
        IABActivity paid = Robolectric.buildActivity(IABActivity.class, premium).setup().get();
        TestSupport.idle();
        View paidScreen = paid.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        assertEquals(View.VISIBLE, paidScreen.findViewWithTag("supporter").getVisibility());
        assertEquals(View.GONE, paidScreen.findViewWithTag("no-supporter").getVisibility());
        assertFalse(paid.findViewById(R.id.button_buy_subscription).isEnabled());
        assertTrue(paid.findViewById(R.id.button_buy_single).isEnabled());
        assertTrue(PremiumHelper.isPremiumUser(app));

        MainActivity premiumMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, premiumMain.findViewById(R.id.button_premium_support).getVisibility());
    }

    @Test
    public void applicationStartsThePremiumCheckWhichConsumesOnlyAOneTimePurchaseOlderThan31Days() throws Exception {
        // No service is started by the test itself; the check was already started when the
        // application came up.
        Intent check = startedService(PremiumSupportService.class);

        // A one-time purchase 30 days old keeps premium over repeated checks. At 32 days the check
        // still reports premium but consumes the purchase and tracks that, so the next check finds
        // nothing and premium ends.
        IabHelper.setPurchasesForTesting(new Purchase("inapp", "basic_support", System.currentTimeMillis() - 30 * DAY));
        runPremiumCheck(check);
        assertTrue(PremiumHelper.isPremiumUser(app));
        runPremiumCheck(check);
        assertTrue("a 30 days old purchase is kept", PremiumHelper.isPremiumUser(app));

        IabHelper.setPurchasesForTesting(new Purchase("inapp", "basic_support", System.currentTimeMillis() - 32 * DAY));
        runPremiumCheck(check);
        assertTrue(PremiumHelper.isPremiumUser(app));
        assertTrue(trackedEvents().toString(), trackedEvents().get(trackedEvents().size() - 1)
                .startsWith("InAppPurchase: Consumed: basic_support"));
        runPremiumCheck(check);
        assertFalse("a consumed purchase no longer grants premium", PremiumHelper.isPremiumUser(app));
    }

    @Test
    public void premiumCheckIsDueOnlyWhenFiveDaysHavePassedSinceTheLastStoredResult() {
        // With no stored result the check is due. setPremium stores the current time as the last
        // check, so the check is then not due.
        assertTrue("never checked", PremiumHelper.isCheckDue(app));
        PremiumHelper.setPremium(false, app);
        assertFalse(PremiumHelper.isCheckDue(app));

        SharedPreferences prefs = app.getSharedPreferences("PREMIUM_SUPPORT", android.content.Context.MODE_PRIVATE);
        // One minute inside the five-day window the check is not due, and one minute past it the
        // check is due.
        prefs.edit().putLong("LAST_CHECK", System.currentTimeMillis() - 5 * DAY + 60000).commit();
        assertFalse(PremiumHelper.isCheckDue(app));
        prefs.edit().putLong("LAST_CHECK", System.currentTimeMillis() - 5 * DAY - 60000).commit();
        assertTrue(PremiumHelper.isCheckDue(app));
    }

    /**
     * Pressing back shows the loaded interstitial, and the activity finishes once that closes. The
     * shared loader must already hold the next interstitial afterwards.
     */
    @Test
    public void videoScreenAlwaysLoadsItsBannerAndKeepsOneInterstitialLoading() {
        TestSupport.initialize(app);
        ActivityController<VideoActivity> video = Robolectric.buildActivity(VideoActivity.class,
                VideoActivity.createIntent(app, "abc", "1501")).setup();
        TestSupport.idle();
        assertEquals(View.VISIBLE, adView(video.get()).getVisibility());
        assertTrue(BundesligaApplication.getAppComponent(app).getVideoAdLoader().isAdLoaded());

        video.get().onBackPressed();
        TestSupport.idle();
        assertTrue("finishes once the interstitial is closed", video.get().isFinishing());
        assertTrue("the next interstitial is loaded", BundesligaApplication.getAppComponent(app).getVideoAdLoader().isAdLoaded());
    }

    @Test
    public void premiumUsersNeverGetAnAd() {
        TestSupport.initialize(app);
        // Premium is set before either activity is built, so both hide their bottom ad view from
        // the start.
        PremiumHelper.setPremium(true, app);
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class,
                VideoActivity.createIntent(app, "abc", "1501")).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        assertEquals(View.GONE, adView(video).getVisibility());
        assertEquals(View.GONE, adView(main).getVisibility());
    }
}
