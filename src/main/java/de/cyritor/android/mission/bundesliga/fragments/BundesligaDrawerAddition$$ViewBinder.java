/*
 * Connects the drawer_news and drawer_relegation views of a BundesligaDrawerAddition to its
 * onClick method through one shared debouncing listener, and detaches it again on unbind. Both
 * views are required, so a layout lacking either one fails the bind.
 */
package de.cyritor.android.mission.bundesliga.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.cyritor.android.mission.bundesliga.R;

public class BundesligaDrawerAddition$$ViewBinder<T extends BundesligaDrawerAddition> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new DrawerAdditionUnbinder<>(target, finder, source);
  }

  /**
   * Wires the drawer_news and drawer_relegation views to onClick and keeps the view so the listener can be removed again.
   */
  protected static class DrawerAdditionUnbinder<T extends BundesligaDrawerAddition> implements Unbinder {
    protected T target;

    private View drawerNewsView;

    private View drawerRelegationView;

    protected DrawerAdditionUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.drawer_news, "method 'onClick'");
      drawerNewsView = view;
      // One listener instance serves both views and calls back into the target captured at
      // construction, which is why that parameter is final.
      DebouncingOnClickListener listener = new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      };
      view.setOnClickListener(listener);
      drawerRelegationView = finder.findRequiredView(source, R.id.drawer_relegation, "method 'onClick'");
      drawerRelegationView.setOnClickListener(listener);
    }

    @Override
    public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Removing the listeners stops the views from holding the target after unbinding; a second
      // unbind throws because target is already null.
      drawerNewsView.setOnClickListener(null);
      drawerNewsView = null;
      drawerRelegationView.setOnClickListener(null);
      drawerRelegationView = null;

      target = null;
    }
  }
}
