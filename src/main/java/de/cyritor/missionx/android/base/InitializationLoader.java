package de.cyritor.missionx.android.base;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;

import de.cyritor.android.mission.bundesliga.BundesligaApplication;
import de.cyritor.common.app.sync.model.SyncResponse;
import de.cyritor.missionx.android.base.sync.SyncLogic;
import de.cyritor.missionx.android.base.sync.UpdateBroadcaster;

import java.io.InputStream;
import java.io.InputStreamReader;

import javax.inject.Inject;

/**
 * The raw loader type carries Boolean results, cast back in deliverResult and onCanceled.
 */
public abstract class InitializationLoader  extends android.support.v4.content.AsyncTaskLoader
{
    private Boolean result;

    protected BroadcastReceiver receiver;

    private BaseApplication application;

    @Inject
    SyncLogic syncLogic;

    @Inject
    com.google.gson.Gson gson;

    @Override
    public void deliverResult(Object data) {
        // The cast assumes every result is the Boolean from initialize().
        this.publishResult((Boolean)data);
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    @Override
    public Object loadInBackground() {
        return this.initialize();
    }

    @Override
    public void onCanceled(Object data) {
        this.cancelResult((Boolean)data);
    }

    public InitializationLoader(BaseApplication context)
    {
        super(context);
        // Injection fills syncLogic and gson before initialize() can run.
        BundesligaApplication.getAppComponent(context).injectBase(this);
        application = context;
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public Boolean initialize() {
        // This local shadows the field; the field is set only by publishResult.
        Boolean result = false;

        try {
            AssetManager assetManager = getContext().getResources().getAssets();
            // Any failure, including a missing init.json or a read error, ends in the catch block
            // and yields false.
            InputStream inputStream = assetManager.open("init.json");
            SyncResponse response;
            try {
                response = gson.fromJson(new InputStreamReader(inputStream), new com.google.gson.reflect.TypeToken<SyncResponse>() {
                }.getType());
            } finally {
                inputStream.close();
            }


            // Initialization is marked and the update broadcast sent only when handleResponse
            // reports success.
            boolean success = syncLogic.handleResponse(response, application);

            if(success){
                application.getInitializationManager().saveInitializedVersion(getContext());
                UpdateBroadcaster.sendDataUpdateBroadcast(application);
            }

            // The sync is requested whether or not the bundled data was applied.
            Bundle settingsBundle = new Bundle();
            settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            ContentResolver.requestSync(BaseApplication.ACCOUNT, application.getAUTHORITY(), settingsBundle);

            result = success;
        } catch (Exception e) {
            timber.log.Timber.e(e, "Initialization failed!");
            result = false;
        }

        return result;
    }


    public void publishResult(Boolean data)
    {
        if (isReset()) {
            // An async query came in while the loader is stopped.
            // We don't need the result.
            releaseResult(data);
            return;
        }

        Boolean oldResult = this.result;
        this.result = data;

        if (isStarted()) {
            // If the Loader is currently started, we can immediately
            // deliver its results.
            super.deliverResult(data);
        }

        // At this point we can release the resources associated with
        // 'oldResult' if needed; now that the new result is delivered we
        // know 'oldResult' is no longer in use.
        if (oldResult != null && oldResult != data) {
            releaseResult(oldResult);
        }
    }

    /**
     * Starts an asynchronous load of the result. When the result
     * is ready the callbacks will be called on the UI thread. If a previous
     * load has been completed and is still valid the result may be passed to
     * the callbacks immediately.
     *
     * Must be called from the UI thread.
     */
    @Override
    protected void onStartLoading()
    {
        // Unlike BaseLoader, no monitoring is started. receiver stays null unless a subclass
        // assigns it.
        if (result != null) {
            // Deliver any previously loaded result immediately.
            publishResult(result);
        }

        // A null result means nothing was loaded yet, so a load is forced.
        if (this.takeContentChanged() || result == null) {
            // When the observer detects a change, it should call onContentChanged()
            // on the Loader, which will cause the next call to takeContentChanged()
            // to return true. If this is ever the case (or if the current result is
            // null), we force a new load.
            forceLoad();
        }
    }

    /**
     * Must be called from the UI thread
     */
    @Override
    protected void onStopLoading()
    {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    @Override
    protected void onReset()
    {
        // Ensure the loader is stopped
        onStopLoading();

        if (result != null) {
            releaseResult(result);
            result = null;
        }

        // Only a receiver a subclass set is unregistered. Clearing it prevents a second unregister
        // on the next reset.
        if(receiver != null){
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }

    }

    public void cancelResult(Boolean result)
    {
        // Attempt to cancel the current asynchronous load.
        super.onCanceled(result);

        // The load has been canceled, so we should release the resources
        // associated with 'result'.
        releaseResult(result);
    }

    protected void releaseResult(Boolean result)
    {
        //nothing to do
    }

}
