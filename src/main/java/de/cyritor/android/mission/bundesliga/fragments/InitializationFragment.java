/*
 * Start-up screen that runs an initialization load and switches to the application's home activity
 * when the load reports success. onAttach caches the application, onCreate starts loader 99, and
 * onCreateLoader builds an InitializationLoader from the cached application. On success,
 * onLoadFinished starts the home activity with flags that clear the current task, so this screen
 * is no longer on the back stack.
 */
package de.cyritor.android.mission.bundesliga.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.missionx.android.base.BaseApplication;
import de.cyritor.missionx.android.base.InitializationLoader;

public class InitializationFragment extends Fragment implements LoaderManager.LoaderCallbacks<Boolean> {

    protected BaseApplication application;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLoaderManager().initLoader(99, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_initialization, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreate, so the application is set by the time the loader is
        // created from it.
        application = (BaseApplication) getActivity().getApplication();
    }

    @Override
    public android.support.v4.content.Loader<Boolean> onCreateLoader(int id, Bundle args) {
        return new InitializationLoader(application) {

        };
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader<Boolean> loader, Boolean newValue) {
        // A null or false result leaves the user on this screen; only true continues.
        if (newValue != null && newValue) {
            Intent intent = new Intent(application, application.getHomeActivity());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader<Boolean> loader) {
    }
}
