/*
 * Promotes and launches other apps. open checks through PackageManager whether the target package
 * is installed: if it is, the app's launch intent is started; if not, installApp opens the
 * download URL with ACTION_VIEW when it is a Play store address, or shows a short toast otherwise.
 * Both paths send an analytics event, labelled with the app title, through the application's
 * tracker. The version helpers read versionCode from PackageInfo and throw NameNotFoundException
 * for unknown packages.
 */
package de.cyritor.android.mission.bundesliga.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import de.cyritor.android.mission.bundesliga.BundesligaApplication;
import de.cyritor.missionx.CrossAppInfo;

public class CrossAppPromotion {

    public static String getOwnPackageName(Context context) {
        String result = context.getApplicationContext().getPackageName();
        // A package name such as "a.b.debug" becomes "a.b", so a debug build reports the same name
        // as a release build.
        if (result.endsWith(".debug"))
            result = result.substring(0, result.length() - ".debug".length());

        return result;
    }

    public static void open(Context context, CrossAppInfo appInfo) {
        if (isInstalled(context, appInfo.packageId)) {
            // getOpenIntent records an "Open Intent" event before returning the launch intent.
            context.startActivity(getOpenIntent(context, appInfo));
        }
        else {
            installApp(context, appInfo);
        }
    }

    public static int getOwnVersionCode(Context context) throws PackageManager.NameNotFoundException {
        // This uses the raw package name, keeping any ".debug" suffix, unlike getOwnPackageName.
        return getVersionCode(context, context.getApplicationContext().getPackageName());
    }

    public static int getVersionCode(Context context, String appPackageId) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        // GET_ACTIVITIES also loads the activity list, but only versionCode is read.
        PackageInfo info = packageManager.getPackageInfo(appPackageId, PackageManager.GET_ACTIVITIES);
        return info.versionCode;
    }

    public static boolean isInstalled(Context context, String appPackageId) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // The lookup is used only as an existence test: a successful return means installed,
            // and NameNotFoundException means not installed.
            packageManager.getPackageInfo(appPackageId, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void installApp(Context context, CrossAppInfo appInfo) {
        BundesligaApplication app = BundesligaApplication.fromContext(context);
        // The event is sent before the URL is checked, so it is recorded even when only the toast
        // is shown.
        app.getTracker().send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("Cross-App Promotion").setAction("Install Intent").setLabel(appInfo.title).build());

        // Only URLs with the Play store prefix are opened. Any other download URL leads to the
        // toast.
        if (appInfo.downloadURL.startsWith("https://play.google.com/")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.downloadURL));
            context.startActivity(intent);
        }
        else {
            Toast.makeText(context, "Aktuell nicht verfügbar...", Toast.LENGTH_SHORT).show();
        }
    }

    private static Intent getOpenIntent(Context context, CrossAppInfo appInfo) {
        BundesligaApplication app = BundesligaApplication.fromContext(context);
        app.getTracker().send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("Cross-App Promotion").setAction("Open Intent").setLabel(appInfo.title).build());

        return context.getPackageManager().getLaunchIntentForPackage(appInfo.packageId);
    }
}
