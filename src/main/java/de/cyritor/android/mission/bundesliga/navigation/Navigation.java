package de.cyritor.android.mission.bundesliga.navigation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.Map;

public class Navigation {
  /**
   * Implemented by an object which provides the next fragment when some menu entry is
   * selected.
   */
  public interface Navigator {
    Fragment createFragment(Context context, String category, int position, Map<String, Object> data);

    void restoreState(Bundle savedInstanceState);

    void saveState(Bundle outState);
  }

  /**
   * GamedayFragment reports prev/next as category "Gameday" with the new gameday number. This is
   * the same category NavigationController turns into a GamedayFragment.
   */
  public interface Tracker {
    void trackEvent(String category, int position, Map<String, Object> data);
  }
}
