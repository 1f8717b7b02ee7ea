/*
 * Adds an X-App-Version header to every outgoing Retrofit request. The header holds the installed
 * package's version code, which is read once in the constructor and is -1 if the package can't be
 * found.
 */
package de.cyritor.missionx.android.base.sync;

import android.content.Context;
import android.content.pm.PackageManager;

import retrofit.RequestInterceptor;

public class AppVersionInterceptor implements RequestInterceptor {

    private int appVersionCode;

    public AppVersionInterceptor(Context context) {
        try {
            appVersionCode = context.getPackageManager()
                                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            appVersionCode = -1;
        }
    }

    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("X-App-Version", String.valueOf(appVersionCode));
    }
}
