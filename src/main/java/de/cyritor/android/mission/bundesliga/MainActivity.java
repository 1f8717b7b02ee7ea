/*
 * Main screen with a navigation drawer. An injected Navigator presenter builds the fragment for
 * each navigation choice. trackEvent, the Navigation.Tracker callback, closes the drawer, shows
 * that fragment in the content frame and refreshes the drawer. The presenter's state is saved with
 * the instance state and restored on recreation before the layout is built, and the first launch
 * opens the "Initial" screen.
 */
package de.cyritor.android.mission.bundesliga;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.cyritor.android.mission.bundesliga.fragments.AdFragment;
import de.cyritor.android.mission.bundesliga.fragments.DrawerFragment;
import de.cyritor.android.mission.bundesliga.navigation.Navigation;
import de.cyritor.missionx.android.base.UpdateAwareActivity;

import java.util.Map;

import javax.inject.Inject;

public class MainActivity extends UpdateAwareActivity implements
        Navigation.Tracker {

    /**
     * Injected in onCreate, so it is null until injectMainActivity has run.
     */
    @Inject
    Navigation.Navigator presenter;

    @BindView(R.id.left_drawer) FrameLayout mDrawerList;
    @BindView(R.id.drawer_layout) DrawerLayout mDrawerLayout;

    private ActionBarDrawerToggle drawerToggle;

    private DrawerFragment drawerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before restoreState, which uses the presenter.
        BundesligaApplication.getAppComponent(getApplicationContext()).injectMainActivity(this);
        if (savedInstanceState != null) {
            presenter.restoreState(savedInstanceState);
        }
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView so the drawer views exist; trackEvent relies on
        // mDrawerLayout and mDrawerList.
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawable(null);

        FragmentManager fragmentManager = getSupportFragmentManager();

        Fragment adFragment = AdFragment.newInstance(R.layout.fragment_ad);
        // The ad fragment is replaced on every creation, including recreation.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame_bottom, adFragment).commit();

        // After recreation the FragmentManager keeps the drawer fragment, so it is reused here
        // instead of being taken from the component again.
        drawerFragment = (DrawerFragment) fragmentManager.findFragmentById(R.id.left_drawer);

        if (drawerFragment == null) {
            drawerFragment = BundesligaApplication.getAppComponent(getApplicationContext()).getDrawerFragment();

            // Committed at once, so the drawer is attached when trackEvent refreshes its content below.
            fragmentManager.beginTransaction().replace(R.id.left_drawer, drawerFragment, "drawer")
                    .commitNow();
        }


        // Both drawer callbacks invalidate the options menu so that it is rebuilt for the drawer's
        // new state.
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerClosed(View view) {
                android.support.v4.app.ActivityCompat.invalidateOptionsMenu(MainActivity.this);
            }

            @Override
            public void onDrawerOpened(View view) {
                android.support.v4.app.ActivityCompat.invalidateOptionsMenu(MainActivity.this);
            }
        };

        mDrawerLayout.setDrawerListener(drawerToggle);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Show the initial screen on first launch
        if (savedInstanceState == null) {
                trackEvent("Initial", 0, null);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();


    }

    /**
     * The presenter writes its state into the bundle that onCreate passes back to restoreState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        presenter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Syncs the toggle's indicator once the drawer's restored state is in place.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle consumes the home button to open or close the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showFragment(android.support.v4.app.Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    /**
     * The drawer closes even when the presenter returns null; in that case the content and the
     * drawer stay as they were. Category, position and data are passed to the presenter unchanged.
     */
    @Override
    public void trackEvent(String category, int position, Map<String, Object> data) {
        mDrawerLayout.closeDrawer(mDrawerList);
        Fragment fragment = presenter.createFragment(this, category, position, data);

        if (fragment != null) {
            showFragment(fragment);
            // drawerFragment is assigned in onCreate on both paths, so it is present here.
            drawerFragment.refreshSpecificContent();
        }
    }
}
