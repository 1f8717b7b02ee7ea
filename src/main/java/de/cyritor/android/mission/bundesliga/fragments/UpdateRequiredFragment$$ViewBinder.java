/*
 * Binds UpdateRequiredFragment's wrapper field to the update_required_wrapper view when
 * ButterKnife.bind runs, and sets it back to null on unbind.
 */
package de.cyritor.android.mission.bundesliga.fragments;

import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.cyritor.android.mission.bundesliga.R;

public class UpdateRequiredFragment$$ViewBinder<T extends UpdateRequiredFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new FragmentUnbinder<T>(target, finder, source);
  }

  protected static class FragmentUnbinder<T extends UpdateRequiredFragment> implements Unbinder {
    protected T target;

    protected FragmentUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails the bind if the view is absent from the layout.
      target.wrapper = finder.findRequiredViewAsType(source, R.id.update_required_wrapper, "field 'wrapper'", RelativeLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one drops the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.wrapper = null;

      this.target = null;
    }
  }
}
