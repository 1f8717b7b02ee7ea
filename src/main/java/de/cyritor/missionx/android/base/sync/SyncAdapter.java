/*
 * Runs one background sync pass. If the application is not yet initialized, the pass is skipped.
 * Otherwise it holds a partial wake lock while SyncLogic fetches and applies a SyncResponse, and
 * then broadcasts a data update if anything changed. A SyncException saying the app version is
 * unsupported triggers an update-required broadcast. Every other failure increments
 * numIoExceptions, which makes the SyncResult report a soft error.
 */
package de.cyritor.missionx.android.base.sync;

import android.accounts.Account;
import android.annotation.TargetApi;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import de.cyritor.android.mission.bundesliga.BundesligaApplication;
import de.cyritor.common.app.sync.model.SyncError;
import de.cyritor.common.app.sync.model.SyncResponse;
import de.cyritor.missionx.android.base.BaseApplication;

import java.io.IOException;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Perform a sync against the server in a separate thread
 */
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class SyncAdapter extends AbstractThreadedSyncAdapter {
    @Inject
    protected SyncLogic syncLogic;

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        // The @Inject field is assigned here from the application component, so it is set before
        // any sync can run.
        syncLogic = BundesligaApplication.getAppComponent(context).getSyncLogic();
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
        ContentProviderClient provider, SyncResult syncResult) {
        Timber.tag("SyncAdapter").d("onPerformSync");
        BaseApplication application = (BaseApplication) getContext().getApplicationContext();
        // Counting an IO exception makes hasSoftError() true, so the skipped run is reported as a
        // failed run rather than a success.
        if (!application.getInitializationManager().isInitialized(application)) {
            syncResult.stats.numIoExceptions++;
            Timber.tag("SyncAdapter").w("Application not yet initialized -> sync skipped! hasSoftError: " +
                        syncResult.hasSoftError());
            return;
        }
        PowerManager.WakeLock wakeLock = null;
        try {
            PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
            // The partial wake lock keeps the CPU running through the network call and the data
            // update. It is released in finally.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Sync WakeLock");
            wakeLock.acquire();

            SyncResponse response;

            Timber.d("Starting sync...");

            response = syncLogic.requestSync(application);

            // handleResponse returns true only when the response carried updates or notifications,
            // so the data-update broadcast fires only in that case.
            if (syncLogic.handleResponse(response, application)) {
                UpdateBroadcaster.sendDataUpdateBroadcast(application); //IMPORTANT SEND THIS ONLY IF THERE HAVE BEEN ACTUAL DATA UPDATES
            } else {
                Timber.d("No update...");
            }

            syncResult.clear();

        } catch (SyncLogic.SyncException e) {
            // error code 1: the app version is no longer supported by the server
            if (e.error.code == SyncError.APP_VERSION_NOT_SUPPORTED) {

                Timber.tag("SyncAdapter").e(e, "App version is not supported any more " +
                                      syncResult.hasSoftError());

                // This case adds nothing to numIoExceptions, so no soft error is recorded and the
                // failure is reported only through the broadcast.
                UpdateBroadcaster.sendUpdateRequiredBroadcast(getContext());
            } else {
                Timber.tag("SyncAdapter").e(e, "Unknown AppSyncException");
                syncResult.stats.numIoExceptions++;
            }

        } catch (IOException e) {
            syncResult.stats.numIoExceptions++;
            Timber.w("IO Exception during Sync: %s | hasSoftError: %s", e.getMessage(),
                "" + syncResult.hasSoftError());
        } catch (Throwable e) {
            syncResult.stats.numIoExceptions++;
            Timber.tag("SyncAdapter").e(e, "Sync Response is null: hasSoftError: " + syncResult.hasSoftError());
        } finally {
            // The lock is null if creating it failed, so release is called only on a lock that
            // exists.
            if (wakeLock != null) {
                wakeLock.release();
            }
        }
    }
}
