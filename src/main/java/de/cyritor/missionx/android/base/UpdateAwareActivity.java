/*
 * Adds lifecycle logging and an update-required notice to AccountActivity. While the activity is
 * resumed, a receiver listens for the package name plus ".requireupdate". When that broadcast
 * arrives, the receiver inflates the stub_update_required ViewStub. The receiver is registered in
 * onResume and removed in onPause, so broadcasts sent while paused are not seen.
 */
package de.cyritor.missionx.android.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewStub;

import de.cyritor.android.mission.bundesliga.R;

public abstract class UpdateAwareActivity extends AccountActivity {

    private BroadcastReceiver updateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        timber.log.Timber.d("%s | onCreate", getLocalClassName());
    }

    @Override
    protected void onStart() {
        super.onStart();

        timber.log.Timber.d("%s | onStart", getLocalClassName());
    }

    @Override
    protected void onStop() {
        super.onStop();

        timber.log.Timber.d("%s | onStop", getLocalClassName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        timber.log.Timber.d("%s | onDestroy", getLocalClassName());
    }

    @Override
    protected void onResume() {
        super.onResume();

        timber.log.Timber.d("%s | onResume", getLocalClassName());

        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                timber.log.Timber.i("Update Required received");

                ViewStub stub = (ViewStub) findViewById(R.id.stub_update_required);

                // inflate() replaces the stub in the layout, so after the first broadcast
                // findViewById returns null and later broadcasts do nothing.
                if(stub != null) { // if ViewStub still exists
                    stub.inflate();
                }
            }
        };
        // For example, package "x.y" gives the action "x.y.requireupdate".
        registerReceiver(updateReceiver, new IntentFilter(getApplicationContext().getPackageName() + ".requireupdate"));
    }

    @Override
    protected void onPause() {
        super.onPause();

        timber.log.Timber.d("%s | onPause", getLocalClassName());
        // The null check avoids unregistering when no receiver is registered, which would make
        // unregisterReceiver throw IllegalArgumentException. Clearing the field keeps a second
        // onPause from trying again.
        if(updateReceiver != null) {
            unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }
    }
}
