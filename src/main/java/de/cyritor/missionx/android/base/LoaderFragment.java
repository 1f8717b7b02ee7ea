/*
 * Connects a LoaderManager loader to the tag-based view states of StatefulFragment. onAttach
 * captures the application. onActivityCreated starts the loader under getLoaderId() and switches
 * to LOADING. onCreateLoader builds a FragmentDataLoader from the subclass's data source and type
 * token. onLoadFinished switches to ERROR and calls onLoadError for null data, and switches to
 * BASIC and calls onLoadSuccess otherwise.
 */
package de.cyritor.missionx.android.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.google.gson.reflect.TypeToken;

import de.cyritor.missionx.android.base.loader.FragmentDataLoader;
import timber.log.Timber;

public abstract class LoaderFragment<TYPE> extends StatefulFragment
        implements LoaderManager.LoaderCallbacks<TYPE>, BaseLoader.LoaderCallback<TYPE>
{
    protected BaseApplication application;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The application is captured here because onCreateLoader, which needs it, runs from
        // initLoader in onActivityCreated, after attach.
        application = (BaseApplication) getActivity().getApplication();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The loader starts before the state changes. If getView() is still null, setState leaves the
        // state unchanged.
        getLoaderManager().initLoader(getLoaderId(), null, this);
        setState("LOADING");
    }

    @Override
    public Loader<TYPE> onCreateLoader(int i, Bundle bundle) {
        return new FragmentDataLoader<TYPE>(application, getDataSource(), createTypeToken());
    }

    @Override
    public void onLoadFinished(Loader<TYPE> typeLoader, TYPE data) {
        // Null data is the only failure signal checked. Any non-null value, even an empty one,
        // counts as success.
        if(data == null) {
            Timber.w("onDataLoadError");
            setState("ERROR");
            onLoadError();
        } else {
            Timber.d("onDataLoadSuccess");
            setState("BASIC");
            onLoadSuccess(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<TYPE> typeLoader) {
        Timber.d("onLoaderReset");
    }

    protected abstract TypeToken<TYPE> createTypeToken();

    public abstract String getDataSource();

    protected abstract int getLoaderId();

}
