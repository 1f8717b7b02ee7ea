package de.cyritor.missionx.android.base.sync;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * Service to handle Account authentication. It instantiates the authenticator
 * and returns its IBinder.
 */
public class AuthenticatorService extends Service {
    /**
     * Created in onCreate, which the system always runs before onBind, so onBind never sees it
     * unset.
     */
    private Authenticator authenticator;

    @Override
    public void onCreate() {
        authenticator = new Authenticator(this);
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
