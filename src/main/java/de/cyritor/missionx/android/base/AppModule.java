package de.cyritor.missionx.android.base;

import android.content.Context;

import com.google.a.f_2;
import com.squareup.okhttp.OkHttpClient;

import de.cyritor.android.mission.bundesliga.BundesligaApplication;
import de.cyritor.android.mission.bundesliga.NotificationManagerImpl;
import de.cyritor.android.mission.bundesliga.ads.VideoAdLoader;
import de.cyritor.missionx.android.base.sync.AppVersionInterceptor;
import de.cyritor.missionx.android.base.sync.SyncErrorHandler;
import de.cyritor.missionx.android.base.sync.SyncLogic;
import de.cyritor.missionx.basemodel.serialization.GsonSerialization;

import javax.inject.Singleton;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

@Singleton
public class AppModule {

    Context context;

    SyncLogic syncLogic;

    public AppModule(Context context) {
        this.context = context.getApplicationContext();
    }

    public f_2 provideGson() {
        return GsonSerialization.serializer;
    }

    @Singleton
    public OkHttpClient provideOkHttpClient() {
        return new OkHttpClient();
    }

    @Singleton
    public VideoAdLoader provideAppStorage() {
        return new VideoAdLoader(context);
    }

    public Settings provideSettings() {
        return new NotificationManagerImpl();
    }

    @Singleton
    public RestAdapter provideRestAdapter(OkHttpClient httpClient, f_2 gson) {
        return new RestAdapter.Builder().setConverter(new GsonConverter(gson)).setEndpoint(BundesligaApplication.fromContext(context).getBackendURL()).setErrorHandler(new SyncErrorHandler()).setRequestInterceptor(
                new AppVersionInterceptor(context)).setClient(new OkClient(httpClient)).build();
    }

    @Singleton
    public com.squareup.a.b_2 provideBus() {
        return new com.squareup.a.b_2(com.squareup.a.i.a);
    }

    @Singleton
    public SyncLogic provideSyncLogic() {
        return syncLogic != null ? syncLogic : new SyncLogic(provideGson(), provideSettings());
    }
}
