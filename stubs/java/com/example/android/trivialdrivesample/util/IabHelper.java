/*
 * Stand-in for com.example.android.trivialdrivesample.util.IabHelper (the in-app billing helper of
 * Google's TrivialDrive sample), which Maven Central does not serve. It stands for a billing service
 * that never takes a payment: setup succeeds, a purchase flow ends at once with "billing unavailable"
 * and no charge, and the inventory holds only purchases that a test put there through
 * setPurchasesForTesting(), which nothing in the app calls. consume() removes an owned purchase.
 * Results are delivered synchronously on the calling thread.
 */
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    private static final List<Purchase> ownedPurchases = new ArrayList<Purchase>();

    private boolean debugLog;
    private String debugTag = "IabHelper";
    private boolean setupDone;

    /**
     * The key would verify purchase signatures; the stand-in's purchases come from tests and carry
     * none.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    /**
     * Test only: replaces the purchases the billing service reports as owned. No argument means
     * nothing is owned.
     */
    public static void setPurchasesForTesting(Purchase... purchases) {
        synchronized (ownedPurchases) {
            ownedPurchases.clear();
            ownedPurchases.addAll(Arrays.asList(purchases));
        }
    }

    public void enableDebugLogging(boolean enable, String tag) {
        debugLog = enable;
        debugTag = tag;
    }

    /**
     * May run twice or after dispose() here; the real helper binds the billing service, answers
     * asynchronously and throws IllegalStateException when already set up or disposed.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        setupDone = true;
        logDebug("Setup successful.");
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void dispose() {
        logDebug("Disposing.");
        setupDone = false;
    }

    /**
     * Both arguments are ignored and no IabException is thrown; the real helper also fetches SKU
     * details when asked.
     */
    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        return ownedInventory("queryInventory");
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        Inventory inventory = ownedInventory("queryInventory");
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
                inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        checkSetupDone("launchPurchaseFlow");
        logDebug("Purchase of " + sku + " (" + itemType + ") refused: no billing service.");
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                "Unable to buy item: billing unavailable."), null);
    }

    /**
     * No purchase flow ever waits for an activity result here, so none is handled.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Matches by object identity, as Purchase does not override equals, and consumes subscriptions
     * too; the real helper consumes by purchase token and throws IabException for subs items.
     */
    public void consume(Purchase purchase) throws IabException {
        checkSetupDone("consume");
        boolean removed;
        synchronized (ownedPurchases) {
            removed = ownedPurchases.remove(purchase);
        }
        if (!removed) {
            throw new IabException(new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED,
                    "Error consuming sku " + purchase.getSku() + ": not owned."));
        }
        logDebug("Successfully consumed sku: " + purchase.getSku());
    }

    private Inventory ownedInventory(String operation) {
        checkSetupDone(operation);
        Inventory inventory = new Inventory();
        synchronized (ownedPurchases) {
            for (Purchase purchase : ownedPurchases) {
                inventory.addPurchase(purchase);
            }
        }
        return inventory;
    }

    private void checkSetupDone(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    private void logDebug(String message) {
        if (debugLog) {
            Log.d(debugTag, message);
        }
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }
}
