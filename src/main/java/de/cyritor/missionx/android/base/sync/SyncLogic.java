/*
 * Fetches the server's changes since the locally stored data version and applies them to the
 * application. requestSync creates a DeviceAPI proxy from the component's RestAdapter and sends
 * latestDataVersion. handleResponse applies the update through the fragment store, shows
 * notifications newer than the old version, and then stores the response's dataVersion.
 * handleResponse must receive the result of requestSync, and latestDataVersion must still hold the
 * pre-sync value when notifications are filtered.
 */
package de.cyritor.missionx.android.base.sync;

import com.google.gson.Gson;

import de.cyritor.android.mission.bundesliga.BundesligaApplication;
import de.cyritor.common.app.sync.model.Notification;
import de.cyritor.common.app.sync.model.SyncError;
import de.cyritor.common.app.sync.model.SyncResponse;
import de.cyritor.missionx.android.base.BaseApplication;
import de.cyritor.missionx.android.base.ErrorReporter;

import java.io.IOException;

import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Query;

import timber.log.Timber;

public class SyncLogic {

    protected final String tag = getClass().getSimpleName();

    protected Gson gson;

    ErrorReporter notificationHandler;

    public SyncLogic(Gson gson, ErrorReporter notificationHandler) {
        this.gson = gson;
        this.notificationHandler = notificationHandler;
    }

    public SyncResponse requestSync(BaseApplication application) throws IOException, SyncException {
        Timber.i("Starting sync with local data version: %s",
            application.appObject.latestDataVersion);
        return BundesligaApplication.getAppComponent(application)
                                    .getRestAdapter()
                                    .create(DeviceAPI.class)
                                    .sync(application.appObject.latestDataVersion);
    }

    /**
     * Applies new data and returns true if there have been updates. If false is returned, then there
     * have been no data updates.
     *
     * @param response SyncResponse from the server
     * @return true if the response contained data updates or notifications.
     */
    public boolean handleResponse(SyncResponse response, BaseApplication application) {
        Timber.i("Handle Response %s", response.dataVersion);
        if (response.update.isEmpty() && response.notifications.isEmpty()) {
            Timber.i("No Update!");
            return false;
        }
        Timber.i("Data Update!");
        if (!response.update.isEmpty()) {
            application.getFragmentStore().applyUpdate(response.update);
        }
        // Notifications are compared against the old version before it is overwritten below. For
        // example, with a local version of 5, a notification of version 5 is skipped and one of
        // version 6 is shown.
        for (Notification notification : response.notifications) {
            if (notification.version > application.appObject.latestDataVersion) {
                notificationHandler.showMessage(application, notification.data);
            }
        }
        // This is reached only for a non-empty response, so an empty response leaves the local
        // version unchanged even if the server's dataVersion differs.
        application.appObject.latestDataVersion = response.dataVersion;
        application.updateAppObject();
        return true;
    }

    /**
     * An unchecked exception that carries the server's SyncError. SyncAdapter checks its code to
     * tell an unsupported app version apart from other failures.
     */
    public static class SyncException extends RuntimeException {
        public SyncError error;

        public SyncException(SyncError error) {
            this.error = error;
        }
    }

    /**
     * Retrofit interface of the device sync endpoint.
     */
    public interface DeviceAPI {
        @Headers("Cache-Control: no-cache")
        @GET("/device/sync")
        SyncResponse sync(@Query("clientDataVersion") long clientDataVersion) throws SyncException,
            IOException;
    }
}
