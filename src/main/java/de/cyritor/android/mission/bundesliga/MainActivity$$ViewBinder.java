/*
 * Binds MainActivity's drawer frame and drawer layout from the given source on bind, and clears
 * both fields again on unbind.
 */
package de.cyritor.android.mission.bundesliga;

import android.support.v4.widget.DrawerLayout;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Automatically generated code from ButterKnife.
 *
 */
public class MainActivity$$ViewBinder<T extends de.cyritor.android.mission.bundesliga.MainActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends de.cyritor.android.mission.bundesliga.MainActivity> implements Unbinder {
    protected T target;

    /**
     * Both lookups require the view with the given id and type; a missing or mistyped view makes
     * the lookup throw, naming the field.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mDrawerList = finder.findRequiredViewAsType(source, R.id.left_drawer, "field 'mDrawerList'", FrameLayout.class);
      target.mDrawerLayout = finder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // The target is nulled at the end, so a second unbind throws instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mDrawerList = null;
      target.mDrawerLayout = null;

      this.target = null;
    }
  }
}
