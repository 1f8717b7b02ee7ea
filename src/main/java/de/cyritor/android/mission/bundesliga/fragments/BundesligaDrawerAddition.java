/*
 * Drawer fragment that hosts a GameDayListFragment in a placeholder. It reports clicks on two
 * drawer entries to the hosting activity as tracking events and passes refresh calls on to the
 * child list.
 */
package de.cyritor.android.mission.bundesliga.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.android.mission.bundesliga.navigation.Navigation;

import java.util.Map;

public class BundesligaDrawerAddition extends Fragment implements Refreshable {

    /**
     * Used whenever no activity is attached, so onClick never needs a null check.
     */
    private static final Navigation.Tracker NO_OP_TRACKER = new Navigation.Tracker() {
        @Override
        public void trackEvent(String category, int position, Map<String, Object> data) {
        }
    };
    private Navigation.Tracker tracker = NO_OP_TRACKER;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement Navigation.Tracker; otherwise this cast throws
        // ClassCastException on attach.
        tracker = (Navigation.Tracker) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        tracker = NO_OP_TRACKER;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_drawer_bl, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Spieltagsliste-Fragment
        getChildFragmentManager().beginTransaction().replace(R.id.gameday_list_placeholder, new GameDayListFragment()).commit();
    }

    @OnClick({R.id.drawer_news, R.id.drawer_relegation})
    public void onClick(View view) {
        // The clicked view's id goes into the position argument, and no extra data is sent.
        tracker.trackEvent("MISC", view.getId(), null);
    }

    @Override
    public void refresh() {
        // Forwards only if the child found in the placeholder implements Refreshable; otherwise
        // refresh does nothing.
        Fragment list = getChildFragmentManager().findFragmentById(R.id.gameday_list_placeholder);
        if(list != null && list instanceof Refreshable) {
            ((Refreshable) list).refresh();
        }
    }
}
