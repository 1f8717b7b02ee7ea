/*
 * Fills a GameDayGamesFragment.ViewHolder from one inflated schedule row and clears those fields
 * again on unbind. Five views are required and make binding throw when absent or of the wrong
 * type. The two long-name text views are optional and stay null when the row layout lacks them,
 * which is why getView checks them before use. unbind throws if called a second time.
 */
package de.cyritor.android.mission.bundesliga.fragments;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.android.mission.bundesliga.view.Wappen;

public class GameDayGamesFragment$ViewHolder$$ViewBinder<T extends de.cyritor.android.mission.bundesliga.fragments.GameDayGamesFragment.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewHolderUnbinder<>(target, finder, source);
  }

  protected static class ViewHolderUnbinder<T extends de.cyritor.android.mission.bundesliga.fragments.GameDayGamesFragment.ViewHolder> implements Unbinder {
    protected T target;

    protected ViewHolderUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.teamHome = finder.findRequiredViewAsType(source, R.id.game_schedule_home, "field 'teamHome'", TextView.class);
      // Optional lookup returns null instead of throwing, matching the @Nullable field on the
      // holder.
      target.teamHomeLong = finder.findOptionalViewAsType(source, R.id.game_schedule_home_long, "field 'teamHomeLong'", TextView.class);
      target.teamAway = finder.findRequiredViewAsType(source, R.id.game_schedule_away, "field 'teamAway'", TextView.class);
      target.teamAwayLong = finder.findOptionalViewAsType(source, R.id.game_schedule_away_long, "field 'teamAwayLong'", TextView.class);
      target.score = finder.findRequiredViewAsType(source, R.id.game_schedule_score, "field 'score'", TextView.class);
      // The badge views must be Wappen instances, or the type check throws.
      target.wappenHome = finder.findRequiredViewAsType(source, R.id.game_schedule_flag_home, "field 'wappenHome'", Wappen.class);
      target.wappenAway = finder.findRequiredViewAsType(source, R.id.game_schedule_flag_away, "field 'wappenAway'", Wappen.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // The null target marks an earlier unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.teamHome = null;
      target.teamHomeLong = null;
      target.teamAway = null;
      target.teamAwayLong = null;
      target.score = null;
      target.wappenHome = null;
      target.wappenAway = null;

      this.target = null;
    }
  }
}
