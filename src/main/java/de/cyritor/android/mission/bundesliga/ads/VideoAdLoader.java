/*
 * Keeps one interstitial video ad either loading or ready at a time. loadAd starts a fresh ad with
 * this object as its listener, and isAdLoaded starts a load lazily if there is no ad. A failed
 * load drops the ad, and consumeAd hands out the current ad while replacing it.
 */
package de.cyritor.android.mission.bundesliga.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.android.mission.bundesliga.fragments.AdFragment;

public class VideoAdLoader extends AdListener {
  private InterstitialAd interstitialAd;
  private Context context;

  public VideoAdLoader(Context context) {
    this.context = context;
  }

  public void loadAd() {
    interstitialAd = new InterstitialAd(context);
    interstitialAd.setAdUnitId(context.getString(R.string.admob_id_video));
    interstitialAd.loadAd(AdFragment.buildAdRequest());
    interstitialAd.setAdListener(this);
  }

  public boolean isAdLoaded() {
    if (interstitialAd == null)
      loadAd();
    return interstitialAd.isLoaded();
  }

  @Override
  public void onAdFailedToLoad(int errorCode) {
    super.onAdFailedToLoad(errorCode);
    if (interstitialAd != null)
      interstitialAd.setAdListener(null);
    interstitialAd = null;
  }

  /**
   * Returns the current ad and immediately starts loading the next one.
   */
  public InterstitialAd consumeAd() {
    // Returns null if the last load failed and isAdLoaded has not been called since.
    InterstitialAd consumedAd = interstitialAd;
    loadAd();
    return consumedAd;
  }
}
