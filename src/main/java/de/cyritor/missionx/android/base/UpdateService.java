package de.cyritor.missionx.android.base;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.aa;

import com.crashlytics.android.Crashlytics;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.android.mission.bundesliga.util.CrossAppPromotion;
import de.cyritor.missionx.CrossAppInfo;
import de.cyritor.missionx.android.base.loader.FragmentDataLoader;
import de.cyritor.missionx.basemodel.serialization.GsonSerialization;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class UpdateService extends IntentService {

    public UpdateService() {
        super("UpdateService");
    }

    private static void startUpdateStage(Context context, int stage, int mode) {
        context.startService(new Intent(context, UpdateService.class).putExtra("STAGE", stage).putExtra("MODE", mode));
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            f.a.a_2.a("Checking...");

            int mode = intent.getIntExtra("MODE", -1);
            int stage = intent.getIntExtra("STAGE", -1);

            f.a.a_2.a("Mode %s | Stage %s", mode, stage);

            aa.d_2 builder = new aa.d_2(this);

            String notificationText = "", packageName = "", doneText = "";


            switch (mode) {
                case 0:

                    if (hasAppUpdate()) {

                        builder.a(R.drawable.ic_actionbar_home).a(getString(R.string.app_name));
                        notificationText = "Neue Features und Verbesserungen stehen zur Verfügung...";
                        packageName = CrossAppPromotion.getOwnPackageName(getApplicationContext());
                        doneText = "Update durchgeführt!";
                    } else {
                        return;
                    }
                    break;
                case 1:
                    builder.a(R.drawable.ic_actionbar_home).a(intent.getStringExtra("title"));
                    packageName = intent.getStringExtra("package");

                    if (intent.getStringExtra("title") == null) {
                        builder.a("App installiert!");
                    }


                    break;
                case 2:
                    if (hasManualUpdate()) {
                        builder.a(R.drawable.ic_actionbar_home).a("Mission: 2. Bundesliga");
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
                    PendingIntent firstIntent = PendingIntent.getService(
                            getApplicationContext(),
                            0,
                            new Intent(getApplicationContext(), UpdateService.class).setAction("MODE" + mode + "STAGE" + stage).putExtra("STAGE", 1).putExtra("MODE", mode),
                            0);
                    builder.b(notificationText).
                            a(new aa.a_2(0, "Laden und installieren...!", firstIntent)).a(firstIntent);
                    break;

                case 1:
                    // kick of download!

                    builder.a(0, 0, true);

                    final String downloadedApp = packageName;
                    new UpdateDownloadThread(downloadedApp, mode).start();
                    break;

                case 2:
                    // done
                    builder.b(doneText).
                            a(true).a(PendingIntent.getActivity(
                            this,
                            0,
                            new Intent(),
                            0));
                    break;
            }


            ((NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE)).notify(999, builder.b());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

    }

    private boolean hasAppUpdate() throws PackageManager.NameNotFoundException {
        CrossAppInfo ownInfo = findAppInfo(CrossAppPromotion.getOwnPackageName(getApplicationContext()));

        if (ownInfo.downloadURL.startsWith("https://play.google.com/")) {
            f.a.a_2.a("Updates will be provided via Google Play!");
        } else if (ownInfo.version > CrossAppPromotion.getOwnVersionCode(getApplicationContext())) {
            return true;
        }
        return false;
    }

    private boolean hasManualUpdate() throws PackageManager.NameNotFoundException {
        return (
                CrossAppPromotion.isInstalled(getApplicationContext(), "de.cyritor.android.mission.bundesliga2") &&
                        CrossAppPromotion.getVersionCode(getApplicationContext(), "de.cyritor.android.mission.bundesliga2") < 77
        );
    }

    private CrossAppInfo findAppInfo(String packageId) {
        for (CrossAppInfo appInfo : loadCrossAppInfos(getApplicationContext())) {
            if (packageId.equals(appInfo.packageId))
                return appInfo;
        }
        return null;
    }

    public static List<CrossAppInfo> loadCrossAppInfos(Context c) {

        com.google.a.c.a_2<List<CrossAppInfo>> type = new com.google.a.c.a_2<List<CrossAppInfo>>() {
        };

        List<CrossAppInfo> apps = (List<CrossAppInfo>) FragmentDataLoader.loadData("settings/crossAppPromotion", (BaseApplication) c.getApplicationContext(), GsonSerialization.serializer, type.b());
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
                String filename = "tmp_" + appInfo.title.replaceAll("\\.", "-").replaceAll(" ", "-") + ".apk";
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

                FileOutputStream fos = new FileOutputStream(new File(dir, filename));
                fos.write(new OkHttpClient().newCall(new Request.Builder().get().url(appInfo.downloadURL).build()).execute().body().bytes());
                fos.flush();
                fos.close();

                startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(dir, filename)), "application/vnd.android.package-archive").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                startUpdateStage(getApplicationContext(), 2, mode);
            } catch (Exception e) {
                f.a.a_2.a(e, "Error during update");
                Crashlytics.logException(e);
            }
        }
    }

}
