/*
 * Base for navigation-drawer fragments. It inflates a shared drawer layout, lets ButterKnife bind
 * the premium button and click handlers, and in onViewCreated places a subclass-supplied fragment
 * into the drawer's specific-content slot. Clicks either report tracking events through callbacks
 * or start other screens and external intents. callbacks points at the host activity only between
 * onAttach and onDetach and at a do-nothing tracker otherwise. The binding created in onCreateView
 * is released in onDestroyView.
 */
package de.cyritor.android.mission.bundesliga.fragments;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import de.cyritor.android.mission.bundesliga.BundesligaApplication;
import de.cyritor.android.mission.bundesliga.IABActivity;
import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.android.mission.bundesliga.UserPreferenceActivity;
import de.cyritor.android.mission.bundesliga.navigation.Navigation;
import de.cyritor.android.mission.bundesliga.premium.PremiumHelper;
import de.cyritor.android.mission.bundesliga.util.FeedbackHelper;
import de.cyritor.missionx.android.base.StatefulFragment;

import java.util.Map;

public abstract class DrawerFragment extends StatefulFragment implements View.OnClickListener {

    /**
     * Null-object tracker, so callbacks is never null and events raised before attach or after
     * detach are dropped.
     */
    public static final Navigation.Tracker NO_OP_CALLBACKS = new Navigation.Tracker() {
        @Override
        public void trackEvent(String category, int action, Map<String, Object> tracking) {
            // Do Nothing
        }
    };

    /**
     * Package-private so the view binder in this package can assign it; it is null again after
     * onDestroyView.
     */
    @BindView(R.id.button_premium_support)
    Button premiumSupportButton;

    private Unbinder unbinder;
    protected Navigation.Tracker callbacks = NO_OP_CALLBACKS;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement Navigation.Tracker; any other activity makes this cast
        // throw a ClassCastException.
        callbacks = (Navigation.Tracker) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = NO_OP_CALLBACKS;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_drawer_base, container, false);
        // Binding installs the click listeners, so the @OnClick methods fire only while this
        // unbinder is live.
        unbinder = ButterKnife.bind(this, content);
        return content;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on the unbinder stored by onCreateView for this same view; unbinding it a second
        // time would throw.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A tap on the drawer's root view also lands in onClick, so it is tracked as a MISC event
        // carrying the root view's id.
        view.setOnClickListener(this);

        // attach and initialize the specific content of the drawer fragment
        getChildFragmentManager().beginTransaction()
                .replace(R.id.drawer_specific_content, createContentFragment())
                .commit();

        // Runs after binding in onCreateView, so premiumSupportButton is set; premium users never
        // see the support button.
        if (PremiumHelper.isPremiumUser(getActivity())) {
            premiumSupportButton.setVisibility(View.GONE);
        }
    }

    /**
     * Called on every onViewCreated, and the result replaces whatever fragment sits in
     * drawer_specific_content, so a fresh instance is requested for each new drawer view.
     */
    public abstract Fragment createContentFragment();

    @OnClick(R.id.drawer_impressum)
    @Override
    public void onClick(View v) {
        // The clicked view's id becomes the event action, with no extra tracking data.
        callbacks.trackEvent("MISC", v.getId(), null);
    }

    @OnClick(R.id.button_premium_support)
    public void onPremiumSupport(View v) {
        getActivity().startActivity(new Intent(getActivity(), IABActivity.class));
    }

    public void refreshSpecificContent() {
        // Finds nothing before the transaction from onViewCreated has executed; in that case, or
        // when the child is not Refreshable, the call does nothing.
        Fragment specificFragment = getChildFragmentManager().findFragmentById(R.id.drawer_specific_content);

        if (specificFragment != null && specificFragment instanceof Refreshable) {
            ((Refreshable) specificFragment).refresh();
        }
    }

    @OnClick(R.id.drawer_settings)
    public void onSettingsClicked(View v) {
        startActivity(new Intent(getActivity(), UserPreferenceActivity.class));
    }

    @OnClick(R.id.drawer_feedback)
    public void onFeedbackClicked(View v) {
        FeedbackHelper.startFeedback(getActivity());
    }

    @OnClick({R.id.drawer_social_play, R.id.drawer_social_googleplus, R.id.drawer_social_twitter, R.id.drawer_social_share})
    public void onSocialButtonClick(View v) {
        Intent intent = null;
        String type = "";
        switch (v.getId()) {
            // The store link is built from the running app's package name, so it always targets
            // the installed package.
            case R.id.drawer_social_play:
                type = "Google Play";
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getApplicationContext().getPackageName()));
                break;
            case R.id.drawer_social_googleplus:
                type = "Google Plus";
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://plus.google.com/+ExampleApp/posts"));
                break;
            case R.id.drawer_social_twitter:
                type = "Twitter";
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://twitter.com/ExampleApp"));
                break;
            case R.id.drawer_social_share:
                type = "Generic Share";
                // Unlike the other cases, the share intent comes from FeedbackHelper instead of a
                // fixed URI.
                intent = FeedbackHelper.createShareIntent(getActivity());
                break;
        }

        // track
        BundesligaApplication.fromContext(getActivity()).trackEvent("Social Network", type);

        // external activities are not started while the monkey test tool runs
        if (!ActivityManager.isUserAMonkey())
            startActivity(intent);
    }

}
