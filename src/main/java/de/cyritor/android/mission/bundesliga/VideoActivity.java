/*
 * Plays one YouTube video whose id arrives as an intent extra, with a banner AdFragment in the
 * bottom frame. createIntent packs the extras, and onStart reports the screen using the game id.
 * onCreate starts preloading an interstitial from the shared VideoAdLoader and initialises the
 * player fragment. Back, the up arrow and the matching context item all route through
 * showAdAndFinish, which shows a loaded interstitial first.
 */
package de.cyritor.android.mission.bundesliga;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import de.cyritor.android.mission.bundesliga.ads.VideoAdLoader;
import de.cyritor.android.mission.bundesliga.fragments.AdFragment;
import de.cyritor.android.mission.bundesliga.service.UpstreamIntentService;
import de.cyritor.missionx.android.base.UpdateAwareActivity;

public class VideoActivity extends UpdateAwareActivity {

    /**
     * The keys "VIDEO_ID" and "GAME_ID" must match the literals read back in onStart and in the
     * player callbacks.
     */
    public static Intent createIntent(Context context, String id, String gameId) {
        Intent intent = new Intent(context, VideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("VIDEO_ID", id);
        bundle.putString("GAME_ID", gameId);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onStart() {
        super.onStart();
        String gameId = getIntent().getStringExtra("GAME_ID");
        // A game id of 42 gives "Spiel / 42 / Highlights". A missing extra is concatenated as
        // "null".
        BundesligaApplication.fromContext(this).trackScreen("Spiel / " + gameId + " / Highlights");
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_video);

        // Started here so that showAdAndFinish may find an ad already loaded when the user leaves.
        BundesligaApplication.getAppComponent(this).getVideoAdLoader().loadAd();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        com.google.android.youtube.player.YouTubePlayerSupportFragment youTubeFragment = com.google.android.youtube.player.YouTubePlayerSupportFragment.newInstance();

        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, youTubeFragment).commit();

        // The API key comes from a string resource. On success, the player loads the VIDEO_ID
        // extra.
        youTubeFragment.initialize(getApplicationContext().getString(R.string.GOOGLE_DEV_PUBLIC_API_KEY),
                new com.google.android.youtube.player.YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(com.google.android.youtube.player.YouTubePlayer.Provider provider, com.google.android.youtube.player.YouTubePlayer youTubePlayer, boolean restored) {
                        youTubePlayer.loadVideo(getIntent().getStringExtra("VIDEO_ID"));
                    }

                    @Override
                    public void onInitializationFailure(com.google.android.youtube.player.YouTubePlayer.Provider provider, com.google.android.youtube.player.YouTubeInitializationResult youTubeInitializationResult) {
                        if (youTubeInitializationResult.isUserRecoverableError()) {
                            // Recoverable errors show the platform dialog with request code 99.
                            // The activity stays open and no fallback intent is sent.
                            youTubeInitializationResult.getErrorDialog(VideoActivity.this, 99).show();
                        } else {
                            // Fall back to opening the video outside the app
                            BundesligaApplication.fromContext(VideoActivity.this).trackEvent("Error", "Using Youtube Video fallback...");
                            timber.log.Timber.w("Error loading video from YouTube. Using fallback...");
                            String videoId = getIntent().getStringExtra("VIDEO_ID");
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(String.format("https://www.youtube.com/watch?v=%s", videoId)));
                            startActivity(i);
                        }
                    }
                });

        // The bottom frame gets its banner once the player has been set up.
        showAdFragment();
    }

    /**
     * Does not call super. Leaving goes through showAdAndFinish, which finishes the activity itself,
     * possibly only after an ad.
     */
    @Override
    public void onBackPressed() {
        showAdAndFinish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled above, so it leaves through the same ad path
        // as back.
        if (item.getItemId() == android.R.id.home) {
            showAdAndFinish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            showAdAndFinish();
            return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Replaces the banner with a fresh AdFragment after each configuration change, so
        // content_frame_bottom never holds two.
        showAdFragment();
    }

    private void showAdFragment() {
        // commitAllowingStateLoss lets the replace go through even after state has been saved,
        // accepting that it may be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame_bottom, AdFragment.newInstance(R.layout.fragment_ad_video)).commitAllowingStateLoss();
    }

    // Shows a loaded interstitial ad before finishing, otherwise finishes right away
    public void showAdAndFinish() {
        VideoAdLoader videoAdLoader = BundesligaApplication.getAppComponent(this).getVideoAdLoader();
        if (videoAdLoader.isAdLoaded()) {
            // From here on, the activity closes only through the listener, once the ad is
            // dismissed.
            com.google.android.gms.ads.InterstitialAd interstitialAd = videoAdLoader.consumeAd();
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    // Reports the click when the ad sends the user out of the app.
                    UpstreamIntentService.sendAdClick(getApplicationContext());
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Finishing waits until the ad closes, so the activity stays under the ad
                    // until then.
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            finish();
        }
    }
}
