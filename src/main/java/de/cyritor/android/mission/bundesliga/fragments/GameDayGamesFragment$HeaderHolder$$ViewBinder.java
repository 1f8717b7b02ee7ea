/*
 * Binds a GameDayGamesFragment.HeaderHolder to a sticky-header view: the constructor fills
 * headerView with the required text view, and unbind clears it, throwing if it was already
 * cleared.
 */
package de.cyritor.android.mission.bundesliga.fragments;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.cyritor.android.mission.bundesliga.R;

public class GameDayGamesFragment$HeaderHolder$$ViewBinder<T extends de.cyritor.android.mission.bundesliga.fragments.GameDayGamesFragment.HeaderHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new HeaderHolderUnbinder<>(target, finder, source);
  }

  protected static class HeaderHolderUnbinder<T extends de.cyritor.android.mission.bundesliga.fragments.GameDayGamesFragment.HeaderHolder> implements Unbinder {
    protected T target;

    protected HeaderHolderUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Throws when header_simple_text is missing from the inflated header or is not a TextView.
      target.headerView = finder.findRequiredViewAsType(source, R.id.header_simple_text, "field 'headerView'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // The null target marks an earlier unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.headerView = null;

      this.target = null;
    }
  }
}
