/*
 * Keeps subclass activities from running until the app is initialized and Google Play Services is
 * usable, then makes sure a sync account exists. In onCreate, an uninitialized app is sent to
 * DefaultIntro and the activity closes. A failed Play Services check also ends onCreate early.
 * Otherwise, an empty stored GCM registration id starts background registration through
 * InitializationTask. Finally the account is created and stored in the static
 * BaseApplication.ACCOUNT. onResume checks Play Services again and requests an expedited manual
 * sync for that account.
 */
package de.cyritor.missionx.android.base;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import de.cyritor.missionx.android.base.gcm.GcmRegistration;
import de.cyritor.missionx.android.base.intro.DefaultIntro;

public abstract class AccountActivity extends ThemedActivity {

    protected BaseApplication application;

    String registrationId;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        application = (BaseApplication) getApplication();
        context = getApplicationContext();

        if(!application.getInitializationManager().isInitialized(context)) {
            Intent i = new Intent(this, DefaultIntro.class);
            // NEW_TASK together with CLEAR_TASK clears the current task, so the intro becomes its
            // only activity and the user cannot go back to this one.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            // finish() alone does not stop onCreate, so the return is needed to skip the
            // registration and account steps.
            finish();
            return;
        }

        if (!checkPlayServices()) {
            timber.log.Timber.w("No valid Google Play Services APK found.");
            return;
        }

        registrationId = GcmRegistration.getRegistrationId(context);

        // Registration starts only when the stored id is the empty string. Any other stored value
        // is used as it is.
        if ("".equals(registrationId)) {
            registerGcmInBackground();
        }

        // ACCOUNT is assigned only after both gates above have passed.
        BaseApplication.ACCOUNT = createAccount(this, application.getAccount(), application.getAccountType(), application.getAUTHORITY());
    }

    private void registerGcmInBackground() {
        // THREAD_POOL_EXECUTOR lets the task run in parallel instead of waiting in the default
        // serial AsyncTask queue.
        new InitializationTask(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    protected void onResume() {
        super.onResume();

        checkPlayServices();

        Bundle settingsBundle = new Bundle();
        // MANUAL makes the sync ignore the automatic-sync settings and backoff, and EXPEDITED puts
        // it at the front of the sync queue.
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        ContentResolver.requestSync(BaseApplication.ACCOUNT, application.getAUTHORITY(), settingsBundle);
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. A recoverable error shows the Play Services
     * dialog with request code 9000. Any other error logs a warning and finishes the activity.
     * Both failure paths return false.
     */
    private boolean checkPlayServices() {
        boolean success = false;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        9000).show();
            } else {
                timber.log.Timber.w("This device is not supported.");
                finish();
            }
        } else {
            success = true;
        }
        return success;
    }

    /**
     * addAccountExplicitly is called with no password and no user data. Whatever it returns, the
     * account is then marked syncable (value 1) and set to sync automatically for the given
     * authority.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public static Account createAccount(Context context, String account, String accountType, String authority) {
        // Create the account type and default account
        Account newAccount = new Account(
                account, accountType);
        // Get an instance of the Android account manager
        AccountManager accountManager =
                (AccountManager) context.getSystemService(
                        Context.ACCOUNT_SERVICE);


        if (accountManager.addAccountExplicitly(newAccount, null, null)) {
            // the account may already exist; sync is set up either way
        }
        ContentResolver.setIsSyncable(newAccount, authority, 1);
        ContentResolver.setSyncAutomatically(newAccount, authority, true);

        return newAccount;
    }

}
