package de.cyritor.missionx.android.base;

import android.content.BroadcastReceiver;

/**
 * Keeps the last result and redelivers it on restart. Subclasses start and stop change monitoring
 * through the two abstract hooks.
 */
public abstract class BaseLoader<TYPE> extends android.support.v4.content.AsyncTaskLoader<TYPE> {

    private static final String TAG = "BaseLoader";
    private TYPE mData;

    protected BroadcastReceiver mObserver;

    public BaseLoader(BaseApplication context)
    {
        super(context);
    }

    @Override
    public void deliverResult(TYPE newData)
    {

        // A result arriving after reset is released at once and never stored.
        if (isReset()) {
            // An async query came in while the loader is stopped.
            // We don't need the result.
            onReleaseResources(newData);
            return;
        }

        TYPE oldData = this.mData;
        this.mData = newData;

        // While stopped, the data is still stored, so the next start redelivers it.
        if (isStarted()) {
            // If the Loader is currently started, we can immediately
            // deliver its results.
            super.deliverResult(newData);
        }

        // At this point we can release the resources associated with
        // 'oldData' if needed; now that the new result is delivered we
        // know 'oldData' is no longer in use.
        if (oldData != null && oldData != newData) {
            // The old result is released only after the new one has been handed on. Redelivering
            // the same object, as onStartLoading does, must not release it.
            onReleaseResources(oldData);
        }
    }

    /**
     * Starts an asynchronous load of the data. When the result
     * is ready the callbacks will be called on the UI thread. If a previous
     * load has been completed and is still valid the result may be passed to
     * the callbacks immediately.
     *
     * Must be called from the UI thread.
     */
    @Override
    protected void onStartLoading()
    {
        if (mData != null) {
            // Deliver any previously loaded data immediately.
            deliverResult(mData);
        }

        // This runs on every start, but teardown only happens on reset, so setupMonitoring must
        // tolerate repeated calls.
        setupMonitoring();

        if (takeContentChanged() || mData == null) {
            // When the observer detects a change, it should call onContentChanged()
            // on the Loader, which will cause the next call to takeContentChanged()
            // to return true. If this is ever the case (or if the current data is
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

        // Clearing mData makes the next start force a fresh load.
        if (mData != null) {
            onReleaseResources(mData);
            mData = null;
        }

        // Stop monitoring for changes.
        teardownMonitoring();
    }

    @Override
    public void onCanceled(TYPE data)
    {
        // Attempt to cancel the current asynchronous load.
        super.onCanceled(data);

        // The load has been canceled, so we should release the resources
        // associated with 'data'.
        onReleaseResources(data);
    }

    /**
     * Default does nothing; override when TYPE holds resources to free.
     */
    protected void onReleaseResources(TYPE data)
    {
        //nothing to do for simple types
    }

    protected abstract void setupMonitoring();

    protected abstract void teardownMonitoring();

    public interface LoaderCallback<T> {

        void onLoadSuccess(T data);

        void onLoadError();
    }
}
