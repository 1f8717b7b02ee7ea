/*
 * Stand-in for com.google.android.youtube.player.YouTubePlayerSupportFragment (YouTube Android Player
 * API), which Maven Central does not serve. It cannot play video: its view is a black surface, and the
 * player it hands out only records which video it was asked to load (getLoadedVideoId(), stand-in
 * only). As with the real fragment, the listener hears the result once the fragment's view exists;
 * without a developer key initialization fails with DEVELOPER_KEY_INVALID.
 */
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private String developerKey;
    private YouTubePlayer.OnInitializedListener pendingListener;
    private String loadedVideoId;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.developerKey = developerKey;
        pendingListener = listener;
        if (getView() != null) {
            reportInitialization();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout surface = new FrameLayout(inflater.getContext());
        surface.setBackgroundColor(Color.BLACK);
        return surface;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pendingListener != null) {
            reportInitialization();
        }
    }

    /**
     * Stand-in only: the id of the video last passed to the player's loadVideo, or null.
     */
    public String getLoadedVideoId() {
        return loadedVideoId;
    }

    private void reportInitialization() {
        YouTubePlayer.OnInitializedListener listener = pendingListener;
        pendingListener = null;
        // Any non-empty key succeeds here. The real player has the YouTube service check the key
        // and fails with DEVELOPER_KEY_INVALID when it is rejected.
        if (TextUtils.isEmpty(developerKey)) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
        } else {
            // wasRestored is always false here. The real fragment passes true when the player is
            // restored from saved state.
            listener.onInitializationSuccess(this, new YouTubePlayer() {
                @Override
                public void loadVideo(String videoId) {
                    loadedVideoId = videoId;
                }
            }, false);
        }
    }
}
