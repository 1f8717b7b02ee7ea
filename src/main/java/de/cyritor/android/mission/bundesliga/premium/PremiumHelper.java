/*
 * Keeps the premium flag and the time it was last written in the private "PREMIUM_SUPPORT" shared
 * preferences, and starts PremiumSupportService on request. isCheckDue adds a five-day interval to
 * the stored time and compares it with the clock. setPremium writes the flag and the current time
 * in one edit, so every write also restarts the five-day window.
 */
package de.cyritor.android.mission.bundesliga.premium;

import android.content.Context;
import android.content.Intent;

import de.cyritor.android.mission.bundesliga.service.PremiumSupportService;

public class PremiumHelper {

    /**
     * 1000 × 60 × 60 × 24 × 5 = 432,000,000 ms, which is five days.
     */
    private static long checkIntervalMillis = 1000L * 60 * 60 * 24 * 5;

    public static boolean isCheckDue(Context context) {
        long last = getLastCheck(context);
        long now = System.currentTimeMillis();
        // Before any setPremium call, last is -1, so the check is due on any clock later than
        // about five days past the epoch.
        return last + checkIntervalMillis < now;
    }

    public static long getLastCheck(Context context) {
        return context.getSharedPreferences("PREMIUM_SUPPORT", Context.MODE_PRIVATE).getLong("LAST_CHECK", -1);
    }

    public static boolean isPremiumUser(Context context) {
        return context.getSharedPreferences("PREMIUM_SUPPORT", Context.MODE_PRIVATE).getBoolean("IS_PREMIUM_USER", false);
    }

    public static void setPremium(boolean premium, Context context) {
        context.getSharedPreferences("PREMIUM_SUPPORT", Context.MODE_PRIVATE).edit()
                .putBoolean("IS_PREMIUM_USER", premium)
                .putLong("LAST_CHECK", System.currentTimeMillis())
                .apply();
    }

    public static void startPremiumSupportService(Context context) {
        Intent intent = new Intent(context, PremiumSupportService.class);
        // The intent is explicit, naming PremiumSupportService directly, and a new start request
        // is sent on every call.
        context.startService(intent);
    }
}
