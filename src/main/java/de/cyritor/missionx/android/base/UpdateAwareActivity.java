package de.cyritor.missionx.android.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewStub;

import de.cyritor.android.mission.bundesliga.R;

/**
 * Shows the update-required stub when a broadcast arrives while the activity is resumed.
 */
public abstract class UpdateAwareActivity extends AccountActivity {

    private BroadcastReceiver updateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        f.a.a_2.a("%s | onCreate", getLocalClassName());
    }

    @Override
    protected void onStart() {
        super.onStart();

        f.a.a_2.a("%s | onStart", getLocalClassName());
    }

    @Override
    protected void onStop() {
        super.onStop();

        f.a.a_2.a("%s | onStop", getLocalClassName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        f.a.a_2.a("%s | onDestroy", getLocalClassName());
    }

    @Override
    protected void onResume() {
        super.onResume();

        f.a.a_2.a("%s | onResume", getLocalClassName());

        // A new receiver per resume is paired with unregistering in onPause, so no receiver
        // outlives the visible period.
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                f.a.a_2.c("Update Required received");

                ViewStub stub = (ViewStub) findViewById(R.id.stub_update_required);

                // Once inflated, the stub is replaced and no longer found, so repeated broadcasts
                // inflate it only once.
                if(stub != null) { // if ViewStub still exists
                    stub.inflate();
                }
            }
        };
        // The action is the package name plus ".requireupdate", so only broadcasts for this
        // package match.
        registerReceiver(updateReceiver, new IntentFilter(getApplicationContext().getPackageName() + ".requireupdate"));
    }

    @Override
    protected void onPause() {
        super.onPause();

        f.a.a_2.a("%s | onPause", getLocalClassName());
        if(updateReceiver != null) {
            unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }
    }
}
