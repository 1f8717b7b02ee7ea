/*
 * Intent service that checks in-app billing ownership of the support products and records the
 * premium flag. onHandleIntent creates an IabHelper with the public key string resource and starts
 * setup; the setup callback queries the inventory, sets premium when the one-time product or the
 * subscription is owned, and consumes a one-time purchase older than the period. The helper is
 * disposed after the query whether it succeeds or throws, and query failures go to Crashlytics.
 */
package de.cyritor.android.mission.bundesliga.service;

import android.app.IntentService;
import android.content.Intent;

import com.example.android.trivialdrivesample.util.IabException;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.crashlytics.android.Crashlytics;

import de.cyritor.android.mission.bundesliga.BundesligaApplication;
import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.android.mission.bundesliga.premium.PremiumHelper;

import timber.log.Timber;

import java.util.List;

public class PremiumSupportService extends IntentService {

    private IabHelper iabHelper;

    // 31 days
    private static long subscriptionPeriodMillis = 1000l * 60 * 60 * 24 * 31;

    public PremiumSupportService() {
        super("PremiumSupportService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            iabHelper = new IabHelper(getApplicationContext(), getApplicationContext().getResources().getString(R.string.play_store_pub_key));
            iabHelper.enableDebugLogging(true, "IAB-SERVICE");
            iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(final IabResult result) {
                    // Nothing happens unless result.isSuccess() is true and the helper is still set.
                    if (result.isSuccess() && iabHelper != null) {
                        Timber.d("Setup complete: %s", result);
                        try {

                            Inventory data = iabHelper.queryInventory(true, (List) null);
                            Purchase oneTimePurchase = data.getPurchase("basic_support");
                            Purchase subscription = data.getPurchase("basic_support_subscription");
                            // setPremium runs on every successful query, so premium is cleared as
                            // well as set: false when neither product is found.
                            boolean hasPremium = (oneTimePurchase != null || subscription != null);
                            PremiumHelper.setPremium(hasPremium, getApplicationContext());
                            // Consume if needed
                            if (oneTimePurchase != null) {
                                consumeExpiredPurchase(oneTimePurchase, iabHelper);
                            }


                        } catch (Exception e) {
                            Crashlytics.log(result.getMessage() + " | " + result.isFailure() + " | " + result.getResponse());
                            Crashlytics.logException(e);
                        } finally {
                            if (iabHelper != null) {
                                iabHelper.dispose();
                            }
                        }

                    }
                }
            });
        } catch (Exception e) {

        }


    }


    private void consumeExpiredPurchase(Purchase purchase, IabHelper helper) throws IabException {
        long purchaseTime = purchase.getPurchaseTime();
        long currentTime = System.currentTimeMillis();

        // Check if time bigger then period
        if (purchaseTime + subscriptionPeriodMillis < currentTime) {
            helper.consume(purchase);
            BundesligaApplication.fromContext(getApplicationContext()).trackEvent("InAppPurchase", "Consumed: " + purchase.getSku() + " | " + purchase.getPurchaseTime());
        }

    }
}
