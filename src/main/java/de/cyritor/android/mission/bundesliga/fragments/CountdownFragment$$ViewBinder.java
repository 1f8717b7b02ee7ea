package de.cyritor.android.mission.bundesliga.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.cyritor.android.mission.bundesliga.R;

public class CountdownFragment$$ViewBinder<T extends CountdownFragment> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new CountdownUnbinder<>(target, finder, source);
  }

  /**
   * Fills appL1 and appL2 from the inflated layout; both are required, so a missing id makes the
   * bind fail.
   */
  protected static class CountdownUnbinder<T extends CountdownFragment> implements Unbinder {
    protected T target;

    protected CountdownUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.appL1 = finder.findRequiredView(source, R.id.app_bl, "field 'appL1'");
      target.appL2 = finder.findRequiredView(source, R.id.app_bl2, "field 'appL2'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Each binding can be cleared only once; a second unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling both fields drops the view references after the fragment's view is destroyed.
      target.appL1 = null;
      target.appL2 = null;

      this.target = null;
    }
  }
}
