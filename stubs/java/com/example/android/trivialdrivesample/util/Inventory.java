/*
 * Stand-in for com.example.android.trivialdrivesample.util.Inventory (the in-app billing helper of
 * Google's TrivialDrive sample), which Maven Central does not serve. The products owned at query time,
 * by sku.
 */
package com.example.android.trivialdrivesample.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    Inventory() {
    }

    /**
     * Null if the product is not owned.
     */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
