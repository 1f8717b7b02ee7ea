/*
 * Drives an update through notification stages. Mode picks the case: 0 checks for a newer version
 * of this app in the promotion list, 1 takes a package and title from intent extras, and 2 checks
 * whether another installed package needs a manual update. Stage 0 posts a notification whose
 * action restarts the service at stage 1. Stage 1 shows a progress bar and starts
 * UpdateDownloadThread, which saves the APK, opens the installer and restarts the service at stage
 * 2. Stage 2 shows the done text. Every stage posts under id 999, so each notification replaces
 * the previous one.
 */
package de.cyritor.missionx.android.base;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.crashlytics.android.Crashlytics;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.android.mission.bundesliga.util.CrossAppPromotion;
import de.cyritor.missionx.CrossAppInfo;
import de.cyritor.missionx.android.base.loader.FragmentDataLoader;
import de.cyritor.missionx.basemodel.serialization.GsonSerialization;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class UpdateService extends IntentService {

    public UpdateService() {
        super("UpdateService");
    }

    /**
     * Uses the "STAGE" and "MODE" extras, the same keys onHandleIntent reads.
     */
    private static void startUpdateStage(Context context, int stage, int mode) {
        context.startService(new Intent(context, UpdateService.class).putExtra("STAGE", stage).putExtra("MODE", mode));
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            Timber.d("Checking...");

            // Missing extras become -1, which matches no case, so neither switch sets texts or
            // actions.
            int mode = intent.getIntExtra("MODE", -1);
            int stage = intent.getIntExtra("STAGE", -1);

            Timber.d("Mode %s | Stage %s", mode, stage);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

            String notificationText = "", packageName = "", doneText = "";


            switch (mode) {
                case 0:

                    // Modes 0 and 2 return without notifying when no update applies. The mode
                    // switch runs before the stage switch on every stage, so an update that
                    // disappears between stages ends the flow.
                    if (hasAppUpdate()) {

                        builder.setSmallIcon(R.drawable.ic_actionbar_home).setContentTitle(getString(R.string.app_name));
                        notificationText = "Neue Features und Verbesserungen stehen zur Verfügung...";
                        packageName = CrossAppPromotion.getOwnPackageName(getApplicationContext());
                        doneText = "Update durchgeführt!";
                    } else {
                        return;
                    }
                    break;
                case 1:
                    // Mode 1 reads its title and package from the "title" and "package" extras of
                    // the current intent; notificationText and doneText stay empty.
                    builder.setSmallIcon(R.drawable.ic_actionbar_home).setContentTitle(intent.getStringExtra("title"));
                    packageName = intent.getStringExtra("package");

                    // A null title falls back to a fixed installed text.
                    if (intent.getStringExtra("title") == null) {
                        builder.setContentTitle("App installiert!");
                    }


                    break;
                case 2:
                    if (hasManualUpdate()) {
                        builder.setSmallIcon(R.drawable.ic_actionbar_home).setContentTitle("Mission: 2. Bundesliga");
                        notificationText = "Ein manuelles Update ist erforderlich...";
                        packageName = "de.cyritor.android.mission.bundesliga2";
                        doneText = "Update durchgeführt!";

                    } else {
                        return;
                    }
                    break;
            }

            switch (stage) {
                case 0:
                    // The action string, for example "MODE0STAGE0", makes the intent differ per
                    // mode, so PendingIntent does not hand back one created for another mode; the
                    // request code is always 0.
                    PendingIntent firstIntent = PendingIntent.getService(
                            getApplicationContext(),
                            0,
                            new Intent(getApplicationContext(), UpdateService.class).setAction("MODE" + mode + "STAGE" + stage).putExtra("STAGE", 1).putExtra("MODE", mode),
                            0);
                    // The same PendingIntent serves both the action button and a tap on the
                    // notification.
                    builder.setContentText(notificationText).
                            addAction(new NotificationCompat.Action(0, "Laden und installieren...!", firstIntent)).setContentIntent(firstIntent);
                    break;

                case 1:
                    // kick of download!

                    builder.setProgress(0, 0, true);

                    // The download runs on its own thread, so this call returns and the progress
                    // notification is posted while the download proceeds.
                    new UpdateDownloadThread(packageName, mode).start();
                    break;

                // setAutoCancel removes the notification on tap, and the content intent wraps an
                // empty Intent.
                case 2:
                    // done
                    builder.setContentText(doneText).
                            setAutoCancel(true).setContentIntent(PendingIntent.getActivity(
                            this,
                            0,
                            new Intent(),
                            0));
                    break;
            }


            ((NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE)).notify(999, builder.build());
        } catch (Exception e) {
            // Any failure, for example a NameNotFoundException from the version checks, is only
            // reported to Crashlytics, and no notification is posted.
            Crashlytics.logException(e);
        }

    }

    /**
     * True only when the promotion list has an entry for this package, its download URL does not
     * start with the play.google.com prefix, and its version exceeds the installed version code.
     * For example, listed version 12 against installed version 11 gives true.
     */
    private boolean hasAppUpdate() throws PackageManager.NameNotFoundException {
        CrossAppInfo ownInfo = findAppInfo(CrossAppPromotion.getOwnPackageName(getApplicationContext()));

        if (ownInfo == null) {
            return false;
        }
        if (ownInfo.downloadURL.startsWith("https://play.google.com/")) {
            Timber.d("Updates will be provided via Google Play!");
        } else if (ownInfo.version > CrossAppPromotion.getOwnVersionCode(getApplicationContext())) {
            return true;
        }
        return false;
    }

    /**
     * True when that package is installed and its version code is below 77.
     */
    private boolean hasManualUpdate() throws PackageManager.NameNotFoundException {
        return (
                CrossAppPromotion.isInstalled(getApplicationContext(), "de.cyritor.android.mission.bundesliga2") &&
                        CrossAppPromotion.getVersionCode(getApplicationContext(), "de.cyritor.android.mission.bundesliga2") < 77
        );
    }

    /**
     * Linear search by packageId that returns the first match, or null when no entry matches.
     */
    private CrossAppInfo findAppInfo(String packageId) {
        for (CrossAppInfo appInfo : loadCrossAppInfos(getApplicationContext())) {
            if (packageId.equals(appInfo.packageId))
                return appInfo;
        }
        return null;
    }

    /**
     * Loads "settings/crossAppPromotion" through FragmentDataLoader, and a null result becomes an
     * empty list so callers can iterate without checks. The cast requires the application context
     * to be a BaseApplication.
     */
    public static List<CrossAppInfo> loadCrossAppInfos(Context c) {

        TypeToken<List<CrossAppInfo>> type = new TypeToken<List<CrossAppInfo>>() {
        };

        List<CrossAppInfo> apps = (List<CrossAppInfo>) FragmentDataLoader.loadData("settings/crossAppPromotion", (BaseApplication) c.getApplicationContext(), GsonSerialization.serializer, type.getType());
        if (apps == null)
            return new ArrayList<>();
        return apps;
    }

    class UpdateDownloadThread extends Thread {

        String packageName;
        int mode;

        UpdateDownloadThread(String packageName, int mode) {
            this.packageName = packageName;
            this.mode = mode;
        }

        @Override
        public void run() {
            try {
                CrossAppInfo appInfo = findAppInfo(packageName);
                // For example, title "My App 2.0" becomes "tmp_My-App-2-0.apk". A package with no
                // entry leaves appInfo null, which throws here and ends in the catch below.
                String filename = "tmp_" + appInfo.title.replaceAll("\\.", "-").replaceAll(" ", "-") + ".apk";
                // The app's own files: only this app can write there, and the installer can read
                // the world-readable file.
                FileOutputStream fos = openFileOutput(filename, Context.MODE_WORLD_READABLE);
                // The whole response body is read into memory before it is written, and finally
                // closes the stream even when the download throws.
                try {
                    fos.write(new OkHttpClient().newCall(new Request.Builder().get().url(appInfo.downloadURL).build()).execute().body().bytes());
                    fos.flush();
                } finally {
                    fos.close();
                }

                // FLAG_ACTIVITY_NEW_TASK is needed because the installer is started from a service
                // context. Stage 2 is requested right after the installer opens, not after
                // installation finishes.
                startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(getFileStreamPath(filename)), "application/vnd.android.package-archive").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                startUpdateStage(getApplicationContext(), 2, mode);
            } catch (Exception e) {
                // On failure stage 2 is never requested, so the progress notification stays
                // posted.
                Timber.e(e, "Error during update");
                Crashlytics.logException(e);
            }
        }
    }

}
