/*
 * Base application whose onCreate starts crash reporting and logging and Joda time. It then
 * creates Gson-backed stores for app records and fragment data plus the initialization state,
 * loads or creates this app's sync record and schedules the periodic collect task. Subclasses
 * supply the backend id and URL, account data, tracker and home activity. Other code reaches the
 * stores and state through the getters, and the setters can replace the fragment store and the
 * initialization state after startup.
 */
package de.cyritor.missionx.android.base;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import io.fabric.sdk.android.Fabric;
import timber.log.Timber;
import net.danlew.android.joda.JodaTimeAndroid;

import de.cyritor.android.mission.bundesliga.util.InitializationState;
import de.cyritor.common.app.sync.model.FragmentData;
import de.cyritor.missionx.android.base.storage.StoreableTable;
import de.cyritor.missionx.basemodel.serialization.GsonSerialization;

public abstract class BaseApplication extends Application {

    /**
     * Static and mutable, so one value is shared across the whole process.
     */
    public static Account ACCOUNT;

    private final String TAG = getClass().getSimpleName();

    protected Gson mGson = GsonSerialization.serializer;

    private StoreableTable<FragmentData> fragmentStorage;

    private StoreableTable<de.cyritor.common.app.sync.model.Application> appStorage;


    private InitializationState initializationManager;

    public de.cyritor.common.app.sync.model.Application appObject;

    public InitializationState getInitializationManager() {
        return initializationManager;
    }

    public StoreableTable<FragmentData> getFragmentStore() {
        return fragmentStorage;
    }

    public StoreableTable<de.cyritor.common.app.sync.model.Application> getApplicationStore() {
        return appStorage;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics(), new TweetComposer());
        // Sends every Timber log line to Crashlytics with its level and tag.
        Timber.plant(new CrashlyticsLogTree());

        JodaTimeAndroid.init(this);

        // Both stores must exist before the load below calls getApplicationStore.
        appStorage = new StoreableTable<de.cyritor.common.app.sync.model.Application>(this, mGson,
                TypeToken.get(de.cyritor.common.app.sync.model.Application.class));
        fragmentStorage = new StoreableTable<FragmentData>(this, mGson, TypeToken.get(FragmentData.class));
        initializationManager = new InitializationState();

        Timber.i("Getting Application Object");
        try {
            // Any RuntimeException from the load falls back to a fresh record with version 0,
            // which is saved only when updateAppObject runs.
            appObject = getApplicationStore().load(getBackendAppId());
        } catch (RuntimeException e) {
            appObject = new de.cyritor.common.app.sync.model.Application(getBackendAppId());
        }

        TaskService.scheduleCollectTask(getApplicationContext());
    }

    public abstract String getBackendAppId();

    public void updateAppObject() {
        // Writes appObject under its id so that the next onCreate can load it.
        getApplicationStore().save(appObject);
    }

    public abstract String getGCMID();

    public abstract String getBackendURL();

    public abstract String getAccount();

    public abstract String getAccountType();

    public abstract com.google.android.gms.analytics.Tracker getTracker();

    public abstract Class<? extends Activity> getHomeActivity();

    public String getAUTHORITY() {
        // For example, package "com.example.app" gives "com.example.app.provider".
        return getApplicationContext().getPackageName() + ".provider";
    }

    private static class CrashlyticsLogTree extends Timber.Tree {
        @Override
        protected void log(int level, String tag, String message, Throwable t) {
            // The throwable is ignored; only the level, tag and message are passed on.
            Crashlytics.log(level, tag, message);
        }
    }

    public void setInitializationManager(InitializationState initializationManager) {
        this.initializationManager = initializationManager;
    }

    public void setFragmentStorage(StoreableTable<FragmentData> fragmentStorage) {
        this.fragmentStorage = fragmentStorage;
    }
}
