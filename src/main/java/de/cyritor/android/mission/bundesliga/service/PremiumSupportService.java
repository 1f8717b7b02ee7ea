package de.cyritor.android.mission.bundesliga.service;

import android.app.IntentService;
import android.content.Intent;

import com.a.a.a.a.c_2;
import com.a.a.a.a.d_2;
import com.a.a.a.a.e_2;
import com.a.a.a.a.f_2;
import com.a.a.a.a.g;
import com.crashlytics.android.Crashlytics;

import de.cyritor.android.mission.bundesliga.BundesligaApplication;
import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.android.mission.bundesliga.premium.PremiumHelper;

import logging.a_2;

import java.util.List;

public class PremiumSupportService extends IntentService {

    private d_2 iabHelper;

    // 31 days
    private static long subscriptionPeriodMillis = 1000l * 60 * 60 * 24 * 31;

    public PremiumSupportService() {
        super("PremiumSupportService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            iabHelper = new d_2(getApplicationContext(), getApplicationContext().getResources().getString(R.string.play_store_pub_key));
            // The callback below can run after onHandleIntent returns, which is why iabHelper is
            // checked for null inside it.
            iabHelper.a(true, "IAB-SERVICE");
            iabHelper.a(new d_2.b_2() {
                @Override
                public void a(final e_2 result) {
                    // Nothing happens unless result.c() is true and the helper is still set.
                    if (result.c() && iabHelper != null) {
                        a_2.a("Setup complete: %s", result);
                        try {

                            f_2 data = iabHelper.a(true, (List) null);
                            g oneTimePurchase = data.a("basic_support");
                            g subscription = data.a("basic_support_subscription");
                            // Owning either product grants premium; the flag is written every run,
                            // so it can also be turned off.
                            boolean hasPremium = (oneTimePurchase != null || subscription != null);
                            PremiumHelper.setPremium(hasPremium, getApplicationContext());
                            // Consume if needed
                            if (oneTimePurchase != null) {
                                consumeExpiredPurchase(oneTimePurchase, iabHelper);
                            }


                        } catch (Exception e) {
                            Crashlytics.log(result.b() + " | " + result.d() + " | " + result.a());
                            Crashlytics.logException(e);
                        } finally {
                            // Runs whether the query succeeded or threw.
                            if (iabHelper != null) {
                                iabHelper.a();
                            }
                        }

                    }
                }
            });
        } catch (Exception e) {

        }


    }


    /**
     * The one-time purchase is consumed only after it is older than the 31-day period. A purchase
     * 32 days old is consumed; one 30 days old is kept.
     */
    private void consumeExpiredPurchase(g purchase, d_2 helper) throws c_2 {
        long purchaseTime = purchase.c();
        long currentTime = System.currentTimeMillis();

        // Check if time bigger then period
        if (purchaseTime + subscriptionPeriodMillis < currentTime) {
            helper.a(purchase);
            BundesligaApplication.fromContext(getApplicationContext()).trackEvent("InAppPurchase", "Consumed: " + purchase.b() + " | " + purchase.c());
        }

    }
}
