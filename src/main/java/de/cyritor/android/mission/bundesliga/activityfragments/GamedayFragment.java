/*
 * Shows one gameday as a fixtures list and a league table, either side by side or as two pages in
 * a swipeable pager. newInstance stores the gameday number and an optional start tab as arguments.
 * onViewCreated picks the mode by whether the pager view was bound, and in landscape mirrors the
 * pages as action bar tabs that stay in sync with the pager. The previous and next menu items
 * change the gameday number and report it to the host activity through a Navigation.Tracker.
 */
package de.cyritor.android.mission.bundesliga.activityfragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.astuetz.PagerSlidingTabStrip;

import de.cyritor.android.mission.bundesliga.BundesligaApplication;
import de.cyritor.android.mission.bundesliga.PackageUtils;
import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.android.mission.bundesliga.fragments.GameDayTableFragmentBuilder;
import de.cyritor.android.mission.bundesliga.fragments.SortedGameDayGamesFragment;
import de.cyritor.android.mission.bundesliga.navigation.Navigation;
import de.cyritor.android.mission.bundesliga.transformer.ZoomPageTransformer;

import java.util.HashMap;
import java.util.Map;

public class GamedayFragment extends Fragment implements ActionBar.TabListener {
  private static final Navigation.Tracker noOpTracker = new Navigation.Tracker() {
    @Override
    public void trackEvent(String category, int position, Map<String, Object> data) {
    }
  };
  @BindView(R.id.viewPager)
  ViewPager mViewPager;
  @BindView(R.id.tabs)
  PagerSlidingTabStrip tabStrip;
  private Unbinder unbinder;
  private int gameDayNumber;
  private Navigation.Tracker tracker = noOpTracker;

  /**
   * Only TABLE is stored, as index 1; GAMES leaves SELECTED_TAB unset, so resolveSelectedTab falls
   * back to 0.
   */
  public static GamedayFragment newInstance(int gameDay, GamedayTab initialTab) {
    Bundle data = new Bundle();
    GamedayFragment frag = new GamedayFragment();
    data.putInt("GAME_DAY_NUMBER", gameDay);
    if (initialTab == GamedayTab.TABLE) {
      data.putInt("SELECTED_TAB", 1);
    }
    frag.setArguments(data);
    return frag;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The host activity must implement Navigation.Tracker, or this cast throws ClassCastException.
    this.tracker = (Navigation.Tracker) activity;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    this.tracker = noOpTracker;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Sets gameDayNumber first, before the title, menu and child fragments built in later
    // callbacks need it.
    readArguments();
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(wantsOptionsMenu());
  }

  protected boolean wantsOptionsMenu() {
    return true;
  }

  public void readArguments() {
    // Requires the GAME_DAY_NUMBER argument; if it were absent, unboxing the null result would
    // throw NullPointerException.
    gameDayNumber = (Integer) getArguments().get("GAME_DAY_NUMBER");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_gameday, container, false /* attachToRoot */);
    unbinder = ButterKnife.bind(this, v);
    return v;
  }

  @Override
  public void onDestroyView() {
    ((AppCompatActivity) getActivity()).getSupportActionBar().removeAllTabs();
    super.onDestroyView();
    unbinder.unbind();
  }

  protected Fragment createTableFragment() {
    return new GameDayTableFragmentBuilder(gameDayNumber).build();
  }

  protected Fragment createFixturesFragment() {
    return SortedGameDayGamesFragment.newInstance(gameDayNumber);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
    setActionBarTitle(ab);
    // A null pager means the inflated layout variant has no viewPager, so both child fragments go
    // into the content_left and content_right containers at once and both screens are reported.
    if (mViewPager == null) {
      FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
      // left
      fragmentTransaction.replace(
          R.id.content_left,
          createFixturesFragment()
      );
      // right
      fragmentTransaction.replace(
          R.id.content_right,
          createTableFragment()
      );
      // execute
      fragmentTransaction.commit();
      trackScreen(0);
      trackScreen(1);
    } else {
      // In pager mode the tab strip follows the pager, and a page selected by swiping is copied
      // into the action bar's tab selection unless the action bar is in standard navigation mode.
      mViewPager.setAdapter(createPagerAdapter());
      tabStrip.setViewPager(mViewPager);
      mViewPager.setPageTransformer(true, new ZoomPageTransformer());
      tabStrip.setOnPageChangeListener(
          new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
              if (((AppCompatActivity) getActivity()).getSupportActionBar().getNavigationMode() != ActionBar.NAVIGATION_MODE_STANDARD) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setSelectedNavigationItem(position);
              }
            }
          }
      );
      // Landscape uses action bar tabs and hides the strip; portrait shows the strip and moves the
      // pager directly.
      int tabIndex = resolveSelectedTab(savedInstanceState);
      if (getResources().getConfiguration().orientation
          == Configuration.ORIENTATION_LANDSCAPE) {
        setupTabs(ab);
        tabStrip.setVisibility(View.GONE);
        ab.setSelectedNavigationItem(tabIndex);
      } else {
        tabStrip.setVisibility(View.VISIBLE);
        mViewPager.setCurrentItem(
            tabIndex
        );
      }
    }
  }

  /**
   * Priority is saved state, then the argument, then 0. Example: newInstance(5, TABLE) opens on
   * index 1, but after a rotation with the fixtures page showing, the saved 0 wins over the
   * argument.
   */
  private int resolveSelectedTab(Bundle savedInstanceState) {
    if (savedInstanceState != null && savedInstanceState.containsKey("SELECTED_TAB")) {
      return savedInstanceState.getInt("SELECTED_TAB");
    } else if (getArguments().containsKey("SELECTED_TAB")) {
      return getArguments().getInt("SELECTED_TAB");
    }
    return 0;
  }

  protected void setActionBarTitle(ActionBar ab) {
    String title = getString(R.string.gameday_x, gameDayNumber);
    ab.setTitle(title);
  }

  /**
   * Rebuilds exactly two tabs, fixtures then table, matching pager indices 0 and 1, with this
   * fragment as listener; removeAllTabs first prevents duplicates when the view is created again.
   * Tabs are added unselected so the caller chooses the selection.
   */
  protected void setupTabs(ActionBar ab) {
    if (ab.getNavigationMode() != ActionBar.NAVIGATION_MODE_TABS) {
      ab.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    }
    ab.removeAllTabs();
    ab.addTab(
        ab.newTab().setText(R.string.fixture)
            .setTabListener(this),
        false
    );
    ab.addTab(
        ab.newTab().setText(R.string.table)
            .setTabListener(this),
        false
    );
  }

  /**
   * Reports the shown screen to the application.
   * <p>
   * 0 is reported as Spielplan,
   * any other position as Tabelle.
   *
   * @param pos index of the shown tab
   */
  public void trackScreen(int pos) {
    if (getActivity() != null) {
      if (pos == 0)
        BundesligaApplication.fromContext(getActivity()).trackScreen("Spielplan");
      else
        BundesligaApplication.fromContext(getActivity()).trackScreen("Tabelle");
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Only pager mode has a current tab to save; in side-by-side mode resolveSelectedTab falls
    // back to the argument.
    if (mViewPager != null) {
      outState.putInt(
          "SELECTED_TAB",
          mViewPager.getCurrentItem()
      );
    }
  }

  protected FragmentPagerAdapter createPagerAdapter() {
    // Uses the child fragment manager so the pages belong to this fragment, and the application
    // context for the page titles.
    return new GamedayPagerAdapter(
        getChildFragmentManager(),
        gameDayNumber,
        getActivity()
            .getApplicationContext()
    );
  }

  @Override
  public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    // Only setupTabs registers this listener, and only in pager mode, so mViewPager is bound here;
    // a tab's index is also its pager page index.
    mViewPager.setCurrentItem(tab.getPosition(), true /* smoothScroll */);
    trackScreen(tab.getPosition());
  }

  @Override
  public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

  }

  @Override
  public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(
        R.menu.gameday_navigation,
        menu
    );

    // The last gameday is 34, or 38 when PackageUtils.isLiga3 is true. Example: gameday 34 without
    // Liga3 hides the next item, and gameday 1 hides the previous item.
    int lastGameday = 34;
    if (PackageUtils.isLiga3(getActivity())) {
      lastGameday = 38;
    }

    if (gameDayNumber == lastGameday) {
      menu.findItem(R.id.to_next_gameday)
          .setVisible(false);
    } else if (gameDayNumber == 1) {
      menu.findItem(R.id.to_prev_gameday)
          .setVisible(false);
    }
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;
    // Side-by-side mode reports GAMES. The Gameday category and InitialPosition key are the ones
    // NavigationController.createFragment reads to choose the new fragment's starting tab.
    GamedayTab initialTab = GamedayTab.GAMES;
    if (mViewPager != null && mViewPager.getCurrentItem() == 1) {
      initialTab = GamedayTab.TABLE;
    }
    Map<String, Object> data = new HashMap<String, Object>();
    data.put("InitialPosition", initialTab);
    switch (item.getItemId()) {
      case R.id.to_prev_gameday:
        // The pre-decrement changes this fragment's own number before reporting it: gameday 5
        // reports 4 and gameDayNumber becomes 4, even when the no-op tracker drops the event.
        tracker.trackEvent("Gameday", --this.gameDayNumber, data);
        handled = true;
        break;
      case R.id.to_next_gameday:
        tracker.trackEvent("Gameday", ++this.gameDayNumber, data);
        handled = true;
        break;
      default:
        handled = super.onOptionsItemSelected(item);
    }

    return handled;
  }

  public enum GamedayTab {GAMES, TABLE}

  /**
   * Supplies the two pager pages, fixtures at 0 and table at 1, in the same order as the action
   * bar tabs and with the same title strings.
   */
  public static class GamedayPagerAdapter extends FragmentPagerAdapter {

    private int gameDay;
    private Context context;

    public GamedayPagerAdapter(FragmentManager fm, int gameDay, Context context) {
      super(fm);
      this.gameDay = gameDay;
      this.context = context;
    }

    @Override
    public int getCount() {
      return 2;
    }

    @Override
    public Fragment getItem(int position) {
      switch (position) {
        case 0:
          return SortedGameDayGamesFragment.newInstance(gameDay);
        case 1:
          return new GameDayTableFragmentBuilder(gameDay).build();
        default:
          return new Fragment();
      }
    }

    @Override
    public CharSequence getPageTitle(int position) {
      String label;
      switch (position) {
        case 0:
          label = context.getString(R.string.fixture);
          break;
        case 1:
          label = context.getString(R.string.table);
          break;
        default:
          label = "Fragment # " + position;
      }
      return label;
    }

  }

}
