package de.cyritor.missionx.android.base.sync;

import android.content.Context;
import android.content.Intent;

/**
 * Action names are the package name plus a suffix. Receivers must register for exactly these
 * strings.
 */
public class UpdateBroadcaster {
    /**
     * Sends a broadcast that an (app)update is required.
     * 
     * @param context
     */
    public static void sendUpdateRequiredBroadcast(Context context) {
        timber.log.Timber.d("Sending app update required broadcast");
        // For example, the action is "<package>.requireupdate".
        Intent intent = new Intent(context.getPackageName() + ".requireupdate");
        context.sendBroadcast(intent);
    }

    /**
     * Sends a broadcast that the data was updated to the latest version, but
     * the current app version works too.
     * 
     * @param context
     */
    public static void sendDataUpdateBroadcast(Context context) {
        timber.log.Timber.d("Sending data update broadcast");
        Intent intent = new Intent(context.getPackageName() + ".update");
        context.sendBroadcast(intent);
    }
}
