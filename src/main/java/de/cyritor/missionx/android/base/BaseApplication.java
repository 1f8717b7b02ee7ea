package de.cyritor.missionx.android.base;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;

import com.crashlytics.android.Crashlytics;

import de.cyritor.android.mission.bundesliga.util.InitializationState;
import de.cyritor.common.app.sync.model.FragmentData;
import de.cyritor.missionx.android.base.storage.StoreableTable;
import de.cyritor.missionx.basemodel.serialization.GsonSerialization;

public abstract class BaseApplication extends Application {

    public static Account ACCOUNT;

    private final String TAG = getClass().getSimpleName();

    protected com.google.a.f_2 mGson = GsonSerialization.serializer;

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

        b.a.a.a.c_2.a(this, new Crashlytics(), new com.d.a.a.a.a_2());
        f.a.a_2.a(new CrashlyticsLogTree());

        d.a.a.a.a_2.a(this);

        appStorage = new StoreableTable<de.cyritor.common.app.sync.model.Application>(this, mGson,
                com.google.a.c.a_2.b(de.cyritor.common.app.sync.model.Application.class));
        fragmentStorage = new StoreableTable<FragmentData>(this, mGson, com.google.a.c.a_2.b(FragmentData.class));
        initializationManager = new InitializationState();

        f.a.a_2.c("Getting Application Object");
        try {
            appObject = getApplicationStore().load(getBackendAppId());
        } catch (RuntimeException e) {
            appObject = new de.cyritor.common.app.sync.model.Application(getBackendAppId());
        }

        c.a.a_2.a(this);

        TaskService.scheduleCollectTask(getApplicationContext());
    }

    public abstract String getBackendAppId();

    public void updateAppObject() {
        getApplicationStore().save(appObject);
    }

    public abstract String getGCMID();

    public abstract String getBackendURL();

    public abstract String getAccount();

    public abstract String getAccountType();

    public abstract com.google.android.gms.analytics.g getTracker();

    public abstract Class<? extends Activity> getHomeActivity();

    public String getAUTHORITY() {
        return getApplicationContext().getPackageName() + ".provider";
    }

    private static class CrashlyticsLogTree extends f.a.a_2.a_3 {
        @Override
        protected void a(int level, String tag, String message, Throwable t) {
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
