/*
 * Stand-in for com.example.android.trivialdrivesample.util.Purchase (the in-app billing helper of
 * Google's TrivialDrive sample), which Maven Central does not serve. One owned product. Only a test
 * creates one (the stand-in billing service takes no payments), through this constructor.
 */
package com.example.android.trivialdrivesample.util;

/**
 * The real Purchase is parsed from the billing service's JSON and signature and also holds an
 * order id and token.
 */
public class Purchase {

    private final String itemType;
    private final String sku;
    private final long purchaseTime;

    /**
     * @param itemType     "inapp" or "subs"
     * @param purchaseTime milliseconds since the epoch
     */
    public Purchase(String itemType, String sku, long purchaseTime) {
        this.itemType = itemType;
        this.sku = sku;
        this.purchaseTime = purchaseTime;
    }


    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    @Override
    public String toString() {
        return "Purchase(" + itemType + "): " + sku + " at " + purchaseTime;
    }
}
