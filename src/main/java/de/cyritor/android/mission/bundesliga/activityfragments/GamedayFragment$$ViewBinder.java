/*
 * Binds and unbinds the two views GamedayFragment needs from its inflated layout: bind returns a
 * FragmentBindings that fills the fragment's pager and tab strip fields, and unbind clears them
 * again. Both lookups are optional, so a layout without either ID leaves that field null instead
 * of failing.
 */
package de.cyritor.android.mission.bundesliga.activityfragments;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.astuetz.PagerSlidingTabStrip;

import de.cyritor.android.mission.bundesliga.R;

public class GamedayFragment$$ViewBinder<T extends GamedayFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new FragmentBindings<T>(target, finder, source);
  }

  protected static class FragmentBindings<T extends GamedayFragment> implements Unbinder {
    protected T target;

    protected FragmentBindings(T target, Finder finder, Object source) {
      this.target = target;

      target.mViewPager = finder.findOptionalViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
      target.tabStrip = finder.findOptionalViewAsType(source, R.id.tabs, "field 'tabStrip'", PagerSlidingTabStrip.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call fails here because the first call already cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mViewPager = null;
      target.tabStrip = null;

      this.target = null;
    }
  }
}
