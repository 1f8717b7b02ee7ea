/*
 * Turns a navigation event into the fragment to show, keyed by category. MISC maps a menu view ID
 * to a screen, Gameday opens a GamedayFragment for a gameday number, and Initial opens the
 * countdown. It remembers the last selected menu ID and gameday, which saveState and restoreState
 * carry across recreation.
 */
package de.cyritor.android.mission.bundesliga.navigation;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import de.cyritor.android.mission.bundesliga.BundesligaApplication;
import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.android.mission.bundesliga.activityfragments.GamedayFragment;
import de.cyritor.android.mission.bundesliga.fragments.CountdownFragment;
import de.cyritor.android.mission.bundesliga.fragments.ImpressumFragment;
import de.cyritor.android.mission.bundesliga.fragments.PremiumSupportFragment;
import de.cyritor.android.mission.bundesliga.fragments.RelegationGamesFragment;
import de.cyritor.android.mission.bundesliga.fragments.TeamSelectionFragment;
import de.cyritor.missionx.android.base.BaseApplication;
import timber.log.Timber;

import java.util.Map;

public class NavigationController implements Navigation.Navigator {

  private int selectedId = -1;
  /**
   * Integer.MIN_VALUE means nothing has been chosen yet, which is distinct from -1, the value that
   * marks a MISC entry as chosen.
   */
  protected int selectedGameday = Integer.MIN_VALUE;

  @Override
  public Fragment createFragment(Context context, String category, int position, Map<String, Object> data) {
    Bundle extras = new Bundle();
    // Each call requests a manual, expedited sync for the app's account and authority before the
    // category is examined.
    extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
    extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
    ContentResolver.requestSync(BaseApplication.ACCOUNT, BundesligaApplication.fromContext(context).getAUTHORITY(), extras);
    if ("MISC".equals(category)) {
      // not a gameday
      selectedId = position;
      selectedGameday = -1;
      // An ID other than these four falls through, and because MISC matches no later category, the
      // method returns null.
      if (position == R.id.drawer_news) {
        return new TeamSelectionFragment();
      }
      if (position == R.id.drawer_impressum) {
        return new ImpressumFragment();
      }
      if (position == R.id.button_premium_support) {
        return new PremiumSupportFragment();
      }
      if (position == R.id.drawer_relegation) {
        return new RelegationGamesFragment();
      }
    }
    if ("Gameday".equals(category)) {
      Timber.v("SELECTED: %s", position);
      // Position is the 1-based gameday number and the shared index is 0-based, so gameday 5
      // stores 4.
      BundesligaApplication.sSelectedGamedayIndex = position - 1;
      selectedGameday = position;
      GamedayFragment.GamedayTab initialTab = GamedayFragment.GamedayTab.GAMES;
      // Without data or the InitialPosition key, the fixtures tab is the default.
      if (data != null && data.containsKey("InitialPosition")) {
        initialTab = (GamedayFragment.GamedayTab) data.get("InitialPosition");
      }
      return GamedayFragment.newInstance(position, initialTab);
    }
    if ("Initial".equals(category)) {
      return new CountdownFragment();
    }
    return null;
  }

  @Override
  public void restoreState(Bundle savedInstanceState) {
    // Bundle.getInt yields 0 for a missing key, so state saved without these keys restores both
    // fields as 0.
    selectedId = savedInstanceState.getInt("selectedId");
    selectedGameday = savedInstanceState.getInt("selectedGameday");
  }

  @Override
  public void saveState(Bundle outState) {
    outState.putInt("selectedId", selectedId);
    outState.putInt("selectedGameday", selectedGameday);
  }
}
