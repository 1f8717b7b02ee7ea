/*
 * Shows the support screen, where the user buys a one-time support item or a subscription through
 * Google Play in-app billing. onViewCreated creates the billing helper and starts setup, and setup
 * completion calls queryInventory. Its result picks the screen state, records premium status
 * through PremiumHelper and enables only the buttons for items not yet owned. buy launches the
 * purchase flow for the clicked button, onActivityResult forwards the result to the helper, and a
 * successful purchase queries the inventory again. onDestroy disposes the helper and nulls it, and
 * every callback checks for null so late results are ignored.
 */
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
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;

import de.cyritor.android.mission.bundesliga.BundesligaApplication;
import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.android.mission.bundesliga.premium.PremiumHelper;
import de.cyritor.missionx.android.base.StatefulFragment;

import timber.log.Timber;

public class PremiumSupportFragment extends StatefulFragment {

  @BindView(R.id.button_buy_single) Button buyPremium;
  @BindView(R.id.button_buy_subscription) Button buySubscription;

  /**
   * Created in onViewCreated and nulled in onDestroy; while it is null, billing callbacks do
   * nothing.
   */
  private IabHelper billingHelper;

  /**
   * Set from the latest inventory query; it is null when the item is not owned.
   */
  private Purchase premiumPurchase;
  private Purchase subscriptionPurchase;

  private Unbinder unbinder;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View inflate = inflater.inflate(R.layout.fragment_premium_user, container, false);
    // Keeps the unbinder so onDestroyView can clear the button fields and their click listeners
    // when the view goes away.
    unbinder = ButterKnife.bind(this, inflate);
    return inflate;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // dispose may throw; the failure is only logged, and finally clears the helper either way so
    // pending callbacks see null.
    try {
      billingHelper.dispose();
    } catch (Exception e) {
      Crashlytics.logException(e);
    } finally {
      billingHelper = null;
    }
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.support);
    billingHelper = new IabHelper(getActivity(), getActivity().getResources().getString(R.string.play_store_pub_key));
    billingHelper.enableDebugLogging(false, "IAB");
    // Setup runs asynchronously. A failed setup shows a toast, but the inventory is still queried
    // as long as the helper has not been disposed.
    IabHelper.OnIabSetupFinishedListener setupListener = new IabHelper.OnIabSetupFinishedListener() {
      @Override public void onIabSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
          Toast.makeText(getActivity(), "Problem setting up in-app billing: " + result, Toast.LENGTH_LONG).show();
        }

        if (billingHelper != null) {
          Timber.d("Setup complete: %s" , result);
          queryInventory();
        }
      }
    };
    billingHelper.startSetup(setupListener);
  }

  public void queryInventory() {

      // Any exception from starting the query, IllegalStateException included, is logged and
      // switches the screen to the error state.
      try {
        billingHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
          @Override public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (!result.isSuccess()) {
              Toast.makeText(getActivity(), "Problem setting up in-app billing: " + result, Toast.LENGTH_LONG).show();
            }

            if (billingHelper != null) {
              premiumPurchase = inventory.getPurchase("basic_support");
              subscriptionPurchase = inventory.getPurchase("basic_support_subscription");
              // Owning either item makes the user a supporter. For example, owning only the
              // subscription gives state supporter and premium true, with the single-item button
              // enabled and the subscription button disabled.
              if(premiumPurchase == null && subscriptionPurchase == null) {
                setState("no-supporter");
              } else {
                setState("supporter");
              }

              PremiumHelper.setPremium(premiumPurchase != null || subscriptionPurchase != null,
                  getActivity().getApplicationContext());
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
    Timber.d("buy....");
    // The clicked button decides the product id and the billing type: inapp for the one-time item,
    // subs for the subscription.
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

    // On success, premium is set at once and the inventory is queried again, so the buttons and
    // screen state match what the store reports.
    billingHelper.launchPurchaseFlow(getActivity(), sku, type, 999, new IabHelper.OnIabPurchaseFinishedListener() {
      @Override public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        Timber.d("Purchase finished: %s , purchase: %s", result, purchase);
        if (billingHelper != null) {
          if (result.isFailure()) {
            Toast.makeText(getActivity(), "Error purchasing: " + result, Toast.LENGTH_LONG).show();
            return;
          }

          Timber.d("Purchase successful: %s" , purchase);

          PremiumHelper.setPremium(true, getActivity().getApplicationContext());
          BundesligaApplication.fromContext(getActivity())
              .trackEvent("InAppPurchase", "Buy " + purchase.getSku());

          queryInventory();
        }
      }
    }, "");
  }

  @Override public void onStart() {
    super.onStart();
    BundesligaApplication.fromContext(getActivity()).trackScreen("Unterstützung");
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {

    if (billingHelper != null) {
      billingHelper.handleActivityResult(requestCode, resultCode, data);
    }
  }

}
