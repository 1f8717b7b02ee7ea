package de.cyritor.missionx.android.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.t;

import de.cyritor.missionx.android.base.loader.FragmentDataLoader;

/**
 * The state names set here must match the view tags used by StatefulFragment.
 */
public abstract class LoaderFragment<TYPE> extends StatefulFragment
        implements t.a_2<TYPE>, BaseLoader.LoaderCallback<TYPE>
{
    protected BaseApplication application;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    @Override
    public void a(Activity activity) {
        super.a(activity);
        application = (BaseApplication) i().getApplication();
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);

        // The loader starts before the state changes. If r() is still null, setState leaves the
        // state unchanged.
        q().a(getLoaderId(), null, this);
        setState("LOADING");
    }

    @Override
    public android.support.v4.b.i<TYPE> a(int i, Bundle bundle) {
        // The id and bundle are ignored, so every loader id yields the same kind of loader.
        return new FragmentDataLoader<TYPE>(application, getDataSource(), createLoader());
    }

    @Override
    public void a(android.support.v4.b.i<TYPE> typeLoader, TYPE data) {
        // A null result is the only error signal; any non-null data counts as success.
        if(data == null) {
            f.a.a_2.c("onDataLoadError");
            setState("ERROR");
            onLoadError();
        } else {
            f.a.a_2.c("onDataLoadSuccess");
            setState("BASIC");
            onLoadSuccess(data);
        }
    }

    @Override
    public void a(android.support.v4.b.i<TYPE> typeLoader) {
        f.a.a_2.c("onLoaderReset");
    }

    protected abstract com.google.a.c.a_2<TYPE> createLoader();

    public abstract String getDataSource();

    protected abstract int getLoaderId();

}
