/*
 * Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads, Play Services), which Maven
 * Central does not serve. There is no ad network behind it: a load is answered later on the main
 * thread with an empty placeholder banner, and a click on a loaded banner reports it as opened and
 * closed again. Layouts can inflate it like any FrameLayout; it reads no layout attributes.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private AdRequest currentRequest;
    private boolean loaded;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Answers through a main-thread post, as a network answer would arrive, so a listener set right
     * after this call still hears onAdLoaded. A newer load replaces an unanswered older one.
     */
    public void loadAd(final AdRequest request) {
        // Always ends in onAdLoaded, never onAdFailedToLoad; the real AdView throws
        // IllegalStateException when ad size or ad unit id are unset at loadAd.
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

    /** Drops an unanswered load and the listener; the banner is not used again. */
    public void destroy() {
        currentRequest = null;
        adListener = null;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (loaded && adListener != null) {
            adListener.onAdOpened();
            adListener.onAdClosed();
            return true;
        }
        return handled;
    }
}
