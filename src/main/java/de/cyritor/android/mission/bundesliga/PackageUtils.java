/*
 * Tells whether the running app's package name starts with the liga3 prefix.
 */
package de.cyritor.android.mission.bundesliga;

import android.content.Context;

public class PackageUtils {
    public static boolean isLiga3(Context context) {
        return context.getPackageName().startsWith("example.android.mission.liga3");
    }
}
