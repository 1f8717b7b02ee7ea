/*
 * Loads one id's JSON from the BaseApplication's fragment store and parses it into T with the
 * shared Gson serializer, using the BaseLoader machinery. loadInBackground delegates to the static
 * loadData, which other code can also call, and turns any RuntimeException into a null result.
 * setupMonitoring and teardownMonitoring add and remove a receiver for the package's ".update"
 * broadcast. Each such broadcast calls onContentChanged, which makes the loader load again.
 */
package de.cyritor.missionx.android.base.loader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.cyritor.common.app.sync.model.FragmentData;
import de.cyritor.missionx.android.base.BaseApplication;
import de.cyritor.missionx.android.base.BaseLoader;
import de.cyritor.missionx.basemodel.serialization.GsonSerialization;

import java.lang.reflect.Type;
import java.util.NoSuchElementException;

import timber.log.Timber;

/**
 * Loads the data of one fragment id from the application's fragment store and loads it again
 * whenever the data update broadcast (UpdateBroadcaster) arrives.
 */
public class FragmentDataLoader<T> extends BaseLoader<T> {

    private final BaseApplication application;

    private final String id;

    /**
     * The generic type taken from the TypeToken, kept because T is erased at runtime. Gson needs
     * it to build, for example, a list of games rather than raw maps.
     */
    private final Type type;

    public FragmentDataLoader(BaseApplication application, String id, TypeToken<T> token) {
        super(application);
        this.application = application;
        this.id = id;
        this.type = token.getType();
    }

    /**
     * Parses the JSON data stored under the id into the given type. Returns null when nothing is
     * stored under the id; data that does not parse throws a RuntimeException.
     */
    public static Object loadData(String id, BaseApplication app, Gson gson, Type type) {
        FragmentData fragmentData;
        try {
            // The store reports an unknown id with NoSuchElementException, which becomes the same
            // null as an entry without data.
            fragmentData = app.getFragmentStore().load(id);
        } catch (NoSuchElementException e) {
            return null;
        }
        if (fragmentData == null || fragmentData.data == null) {
            return null;
        }
        return gson.fromJson(fragmentData.data, type);
    }

    /**
     * Returns null on any error, which LoaderFragment shows as the error state.
     */
    @Override
    public T loadInBackground() {
        try {
            // The cast is unchecked; it holds because loadData parsed with the type taken from the
            // TypeToken<T>.
            return (T) loadData(id, application, GsonSerialization.serializer, type);
        } catch (RuntimeException e) {
            Timber.e(e, "Could not load %s", id);
            return null;
        }
    }

    /**
     * onStartLoading calls this on every start, so the receiver is registered only once.
     */
    @Override
    protected void setupMonitoring() {
        // mObserver is shared with teardownMonitoring; a non-null value means a receiver is
        // already registered.
        if (mObserver != null) {
            return;
        }
        mObserver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onContentChanged();
            }
        };
        // The action is the package name plus ".update", so only this app's update broadcast
        // matches.
        IntentFilter filter = new IntentFilter(getContext().getPackageName() + ".update");
        // From Android 13 on a runtime receiver can be flagged as not exported, which limits it to
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(mObserver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(mObserver, filter);
        }
    }

    @Override
    protected void teardownMonitoring() {
        if (mObserver != null) {
            getContext().unregisterReceiver(mObserver);
            // Clearing the field lets a later setupMonitoring register a receiver again.
            mObserver = null;
        }
    }
}
