/*
 * Inflates a layout chosen by the caller, binds its ad view and decides whether to request an ad
 * based on premium status, layout and hosting activity. newInstance stores the layout id in the
 * arguments, and onCreateView reads it back, binds the views and calls loadAd only when
 * shouldShowAd agrees. The listener makes the ad view visible once an ad has loaded and reports ad
 * openings. onDestroyView destroys the ad before unbinding.
 */
package de.cyritor.android.mission.bundesliga.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.android.mission.bundesliga.premium.PremiumHelper;
import de.cyritor.android.mission.bundesliga.service.UpstreamIntentService;

import java.util.Random;

import timber.log.Timber;

public class AdFragment extends Fragment {

    @BindView(R.id.adView)
    AdView adView;
    /**
     * Shared by all instances and seeded once with the current time in milliseconds, so the draws
     * in shouldShowAd differ between process starts.
     */
    private static Random random = new Random(new org.joda.time.DateTime().getMillis());
    private Unbinder unbinder;

    AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            Timber.d("onAdLoaded");
            // adView is nulled by unbind in onDestroyView, so an ad that finishes loading after
            // the view is gone is ignored.
            if(adView != null) {
                adView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            Timber.d("onAdOpened");
            UpstreamIntentService.sendAdClick(getActivity());
        }
    };

    /**
     * Use this factory instead of the constructor: the layout id travels in the arguments bundle
     * under AD_LAYOUT, and getLayoutId reads it back from there.
     */
    public static AdFragment newInstance(int layoutId) {

        AdFragment myFragment = new AdFragment();

        Bundle args = new Bundle();
        args.putInt("AD_LAYOUT", layoutId);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);

        if (shouldShowAd(getActivity().getApplicationContext(), getActivity().getClass().getName())) {
            loadAd();
        }
        return view;
    }

    private int getLayoutId() {
        return getArguments().getInt("AD_LAYOUT");
    }

    /**
     * Premium users get no ads and the video layout always gets one; any other layout shows an ad
     * for a random share of calls. nextInt(100) yields 0 to 99, so "under 15" is true for 15 of
     * 100 values in MainActivity and "under 35" for 35 of 100 values in other activities.
     */
    private boolean shouldShowAd(Context context, String className) {
        boolean shouldShowAd;
        if (PremiumHelper.isPremiumUser(context.getApplicationContext()))
            shouldShowAd = false;
        else  if (getLayoutId() != R.layout.fragment_ad_video) {
            //Nur ein zufaelliger Anteil der Aufrufe zeigt Werbung, Video-Werbung immer
            if("de.cyritor.android.mission.bundesliga.MainActivity".equals(className)) {
                shouldShowAd = random.nextInt(100) < 15;
            } else {
                shouldShowAd = random.nextInt(100) < 35;
            }
        } else {
            shouldShowAd = true;
        }

        return shouldShowAd;
    }

    private void loadAd() {

        AdRequest adRequest = buildAdRequest();
        adView.loadAd(adRequest);
        adView.setAdListener(adListener);
    }

    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder()
                .addKeyword("Fußball")
                .addKeyword("Fussball")
                .addKeyword("Bundesliga")
                .addKeyword("Sport")
                .addTestDevice("A48CE1612D84BA8D56240F403BEA7EFE")
                .addTestDevice("704D53FD8679E4183685DC900B5C8110")
                .addTestDevice("FC1B20AFAB1D7DDD7EE861431198B484")
                .addTestDevice("5439DF869B421BF0888400CCC465AF11")
                .addTestDevice("CA62A1236380D83C9300D2D772A461DC")
                .addTestDevice("F30779EAE85A0FBBE53A43BD3B0B20F8")
                .addTestDevice("08AB7A143DB9B0A601DD818386AA58C8")
                .addTestDevice("338010CBBD43A71D59277C59CC2480DB")
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // destroy must run before unbind, because unbind sets adView to null.
        adView.destroy();
        unbinder.unbind();
    }

}
