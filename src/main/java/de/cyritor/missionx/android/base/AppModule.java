/*
 * Builds the app-wide collaborators from the application context: the shared Gson, an HTTP client,
 * a REST adapter for the backend URL, an event bus, an ad loader, an error reporter and the sync
 * logic. The REST adapter chains Gson conversion, the sync error handler, an app-version request
 * interceptor and the OkHttp client. These methods build new objects on every call; @Singleton
 * only marks results meant to be created once.
 */
package de.cyritor.missionx.android.base;

import android.content.Context;

import com.google.gson.Gson;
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
        // Keeps the application context rather than the caller's, so the module holds no activity.
        this.context = context.getApplicationContext();
    }

    public Gson provideGson() {
        return GsonSerialization.serializer;
    }

    @Singleton
    public OkHttpClient provideOkHttpClient() {
        return new OkHttpClient();
    }

    @Singleton
    public VideoAdLoader provideVideoAdLoader() {
        return new VideoAdLoader(context);
    }

    public ErrorReporter provideErrorReporter() {
        return new NotificationManagerImpl();
    }

    @Singleton
    public RestAdapter provideRestAdapter(OkHttpClient httpClient, Gson gson) {
        return new RestAdapter.Builder().setConverter(new GsonConverter(gson)).setEndpoint(BundesligaApplication.fromContext(context).getBackendURL()).setErrorHandler(new SyncErrorHandler()).setRequestInterceptor(
                new AppVersionInterceptor(context)).setClient(new OkClient(httpClient)).build();
    }

    @Singleton
    public com.squareup.otto.Bus provideBus() {
        // ThreadEnforcer.ANY allows events to be posted from any thread, not only the main thread.
        return new com.squareup.otto.Bus(com.squareup.otto.ThreadEnforcer.ANY);
    }

    @Singleton
    public SyncLogic provideSyncLogic() {
        // Nothing in this class assigns syncLogic, so while it stays null each call builds a new
        // SyncLogic from the shared Gson and a new error reporter.
        return syncLogic != null ? syncLogic : new SyncLogic(provideGson(), provideErrorReporter());
    }
}
