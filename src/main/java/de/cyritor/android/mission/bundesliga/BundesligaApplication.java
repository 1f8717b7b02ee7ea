/*
 * Process-wide application object. On start it reports low free storage as a non-fatal Crashlytics
 * exception and starts the premium check service when a check is due; after that it supplies
 * backend settings, the sync account and the home screen to the base class. It also holds state
 * shared by screens and services: the open game id that GameDetailActivity sets and
 * GcmIntentService reads, an Analytics tracker built on first use, and an AppComponent built on
 * first use through getAppComponent.
 */
package de.cyritor.android.mission.bundesliga;

import android.app.Activity;
import android.content.Context;

import com.crashlytics.android.Crashlytics;

import de.cyritor.android.mission.bundesliga.premium.PremiumHelper;
import de.cyritor.android.mission.bundesliga.util.StorageInfo;
import de.cyritor.missionx.android.base.AppModule;
import de.cyritor.missionx.android.base.BaseApplication;

public class BundesligaApplication extends BaseApplication {
    /**
     * Static, so it is shared by all code in the process and starts again at -1 only when the
     * process restarts.
     */
    public static int sSelectedGamedayIndex = -1;

    int counter = 0;

    public AppComponent appComponent;

    /**
     * Pre-increment, so the first call returns 1.
     */
    public int incrementCounter() {
        return ++counter;
    }

    private com.google.android.gms.analytics.Tracker tracker;

    /**
     * The home team id followed by the away team id of the game screen in front, or null when none
     * is open; push handling compares tweet hashtags to it.
     */
    private String currentGameId;

    @Override
    public void onCreate() {
        super.onCreate();

        // Any failure while reading storage sizes is swallowed, so start-up always goes on to the
        // premium check.
        try {
            // Report low storage as a non-fatal exception without stopping the app
            long availableSpace = StorageInfo.getAvailableBytes();
            // Equality counts as low: with exactly 5242880 bytes free the exception is still
            // logged.
            if (availableSpace <= 5242880L) {
                Crashlytics.logException(new LowStorageException("Low storage: " + StorageInfo.formatSize(availableSpace) + " out of " + StorageInfo
                        .formatSize(StorageInfo.getTotalBytes()) + " available!"));
            }
        } catch (Exception ex) {
            // swallow
        }

        // Check Premium Status
        if (PremiumHelper.isCheckDue(this)) {
            PremiumHelper.startPremiumSupportService(this);
        }
    }

    /**
     * Only carries the message to Crashlytics; it is logged, never thrown.
     */
    static class LowStorageException extends RuntimeException {
        LowStorageException(String detailMessage) {
            super(detailMessage);
        }
    }

    @Override
    public String getGCMID() {
        return getString(R.string.setting_gcm_id);
    }

    @Override
    public String getBackendURL() {
        return getString(R.string.setting_backend_url);
    }

    @Override
    public String getBackendAppId() {
        return getString(R.string.setting_backend_app_id);
    }


    @Override
    public Class<? extends Activity> getHomeActivity() {
        return MainActivity.class;
    }

    /**
     * The package name serves as the account type, so together with getAccount it names the
     * account that GcmIntentService.requestSync syncs.
     */
    @Override
    public String getAccountType() {
        return getApplicationContext().getPackageName();
    }

    @Override
    public String getAccount() {
        return "Backend Sync";
    }

    /**
     * Synchronized so that concurrent callers share one tracker, built from R.xml.global_tracker
     * on first use.
     */
    @Override
    synchronized public com.google.android.gms.analytics.Tracker getTracker() {
        if (tracker == null) {

            com.google.android.gms.analytics.GoogleAnalytics ga = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this);
            tracker = ga.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    /**
     * The screen name is set on the shared tracker itself, so it stays set for hits sent after
     * this one.
     */
    public void trackScreen(String name) {
        com.google.android.gms.analytics.Tracker tracker = getTracker();
        tracker.setScreenName(name);
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    public void trackEvent(String category, String action) {
        getTracker().send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
    }

    public void trackLabeledEvent(String category, String action, String label) {
        getTracker().send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    public String getCurrentGameId() {
        return currentGameId;
    }

    public void setCurrentGameId(String currentGameId) {
        this.currentGameId = currentGameId;
    }


    /**
     * Works from any context of this app, because the cast relies on the application context being
     * this class.
     */
    public static BundesligaApplication fromContext(Context context) {
        return (BundesligaApplication) context.getApplicationContext();
    }


    /**
     * Dropping the component makes the next getAppComponent call build a new one.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        appComponent = null;
    }

    /**
     * Returns the application-wide component, creating it on first use.
     *
     * @param context of the calling activity
     * @return the graph
     */
    public static AppComponent getAppComponent(Context context) {
        // The component is cached on the application, so every caller gets the same instance until
        // onTerminate clears it. The AppModule gets the application context, not the caller's
        // context.
        BundesligaApplication application = (BundesligaApplication) context.getApplicationContext();
        AppComponent appComponent = application.appComponent;
        if (appComponent == null) {
            // Create the main component
            appComponent = application.appComponent = BundesligaComponent.builder()
                    .setAppModule(new AppModule(context.getApplicationContext()))
                    .build();
        }
        return appComponent;
    }


}
