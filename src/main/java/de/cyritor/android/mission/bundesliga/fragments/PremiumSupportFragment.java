package de.cyritor.android.mission.bundesliga.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;

import de.cyritor.android.mission.bundesliga.BundesligaApplication;
import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.android.mission.bundesliga.premium.PremiumHelper;
import de.cyritor.missionx.android.base.StatefulFragment;

public class PremiumSupportFragment extends StatefulFragment {

  @BindView(R.id.button_buy_single) Button buyPremium;
  @BindView(R.id.button_buy_subscription) Button buySubscription;

  private com.a.a.a.a.d_2 billingHelper;

  private com.a.a.a.a.g premiumPurchase;
  private com.a.a.a.a.g subscriptionPurchase;

  private Unbinder unbinder;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View inflate = inflater.inflate(R.layout.fragment_premium_user, container, false);
    unbinder = ButterKnife.bind(this, inflate);
    return inflate;
  }

  @Override public void e() {
    super.e();
    unbinder.unbind();
  }

  @Override public void u() {
    super.u();
    try {
      billingHelper.a();
    } catch (Exception e) {
      Crashlytics.logException(e);
    } finally {
      billingHelper = null;
    }
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ((android.support.v7.app.f_2) i()).h().c(R.string.support);
    billingHelper = new com.a.a.a.a.d_2(i(), i().getResources().getString(R.string.play_store_pub_key));
    billingHelper.a(false, "IAB");
    com.a.a.a.a.d_2.b_2 setupListener = new com.a.a.a.a.d_2.b_2() {
      @Override public void a(com.a.a.a.a.e_2 result) {
        if (!result.c()) {
          Toast.makeText(i(), "Problem setting up in-app billing: " + result, Toast.LENGTH_LONG).show();
        }

        if (billingHelper != null) {
          f.a.a_2.b("Setup complete: %s" , result);
          queryInventory();
        }
      }
    };
    billingHelper.a(setupListener);
  }

  public void queryInventory() {

      try {
        billingHelper.a(new com.a.a.a.a.d_2.c_2() {
          @Override public void a(com.a.a.a.a.e_2 result, com.a.a.a.a.f_2 inventory) {
            if (!result.c()) {
              Toast.makeText(i(), "Problem setting up in-app billing: " + result, Toast.LENGTH_LONG).show();
            }

            if (billingHelper != null) {
              premiumPurchase = inventory.a("basic_support");
              subscriptionPurchase = inventory.a("basic_support_subscription");
              if(premiumPurchase == null && subscriptionPurchase == null) {
                setState("no-supporter");
              } else {
                setState("supporter");
              }

              PremiumHelper.setPremium(premiumPurchase != null || subscriptionPurchase != null,
                  i().getApplicationContext());
              buyPremium.setEnabled(premiumPurchase == null );
              buySubscription.setEnabled(subscriptionPurchase == null );
            }
          }
        });

      } catch (IllegalStateException e) {
        Crashlytics.logException(e);
        setState("error");
      } catch (Exception e) {
        Crashlytics.logException(e);
        setState("error");
      }

  }

  @OnClick({ R.id.button_buy_single, R.id.button_buy_subscription })
  public void buy(View view) {
    f.a.a_2.b("buy....");
    String sku = "";
    String type = "";

    switch (view.getId()) {
      case R.id.button_buy_single:
        sku = "basic_support";
        type = "inapp";
        break;
      case R.id.button_buy_subscription:
        sku = "basic_support_subscription";
        type = "subs";
        break;
    }

    billingHelper.a(i(), sku, type, 999, new com.a.a.a.a.d_2.a_2() {
      @Override public void a(com.a.a.a.a.e_2 result, com.a.a.a.a.g purchase) {
        f.a.a_2.b("Purchase finished: %s , purchase: %s", result, purchase);
        if (billingHelper != null) {
          if (result.d()) {
            Toast.makeText(i(), "Error purchasing: " + result, Toast.LENGTH_LONG).show();
            return;
          }

          f.a.a_2.b("Purchase successful: %s" , purchase);

          PremiumHelper.setPremium(true, i().getApplicationContext());
          BundesligaApplication.fromContext(i())
              .trackEvent("InAppPurchase", "Buy " + purchase.b());

          queryInventory();
        }
      }
    }, "");
  }

  @Override public void c() {
    super.c();
    BundesligaApplication.fromContext(i()).trackScreen("Unterstützung");
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {

    if (billingHelper != null) {
      billingHelper.a(requestCode, resultCode, data);
    }
  }

}
