/*
 * Binds CountdownFragment's twitterLink and mailLink views from the inflated layout and clears
 * both again on unbind, throwing if unbind is called a second time.
 */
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
   * Fills twitterLink and mailLink from the inflated layout; both are required, so a missing id makes the
   * bind fail.
   */
  protected static class CountdownUnbinder<T extends CountdownFragment> implements Unbinder {
    protected T target;

    protected CountdownUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Plain View lookups without a type check, because the fragment only sets click listeners on
      // them.
      target.twitterLink = finder.findRequiredView(source, R.id.app_bl, "field 'twitterLink'");
      target.mailLink = finder.findRequiredView(source, R.id.app_bl2, "field 'mailLink'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is null only after an earlier unbind, so it serves as the bound flag.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.twitterLink = null;
      target.mailLink = null;

      this.target = null;
    }
  }
}
