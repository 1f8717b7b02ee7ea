/*
 * Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads, Play Services), which Maven
 * Central does not serve. Callbacks of an AdView or InterstitialAd; every method does nothing unless
 * overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
