/*
 * Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads, Play Services), which
 * Maven Central does not serve. There is no ad network behind it: a load completes later on the main
 * thread, and show() of a loaded ad reports it opened and then closed (the user dismissed it), once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private AdRequest currentRequest;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Answers through a main-thread post, so a listener set right after this call still hears
     * onAdLoaded, and isLoaded() turns true only once the looper has run.
     */
    public void loadAd(final AdRequest request) {
        // Loads without an ad unit id and never reports onAdFailedToLoad; the real InterstitialAd
        // throws IllegalStateException when loadAd comes before setAdUnitId.
        currentRequest = request;
        loaded = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (currentRequest != request) {
                    return;
                }
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Does nothing unless an ad is loaded. A shown ad is used up.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        currentRequest = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdOpened();
                }
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
    }
}
