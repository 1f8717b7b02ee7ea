/*
 * Fills the nine view fields of BaseTableFragment.ViewHolder from a table row view and clears them
 * again on unbind. Position, team, points, separator and badge are required, and the bind fails if
 * any is absent. Wins, draws, loses and goal difference are optional lookups that stay null when
 * the row layout lacks them. unbind nulls every field and throws if called twice.
 */
package de.cyritor.android.mission.bundesliga.fragments;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.android.mission.bundesliga.view.Wappen;

public final class BaseTableFragment$ViewHolder$$ViewBinder implements ViewBinder<BaseTableFragment.ViewHolder> {

  @Override
  public Unbinder bind(Finder finder, BaseTableFragment.ViewHolder target, Object source) {
    return new ViewHolderUnbinder(target, finder, source);
  }

  private static final class ViewHolderUnbinder implements Unbinder {
    private BaseTableFragment.ViewHolder target;

    ViewHolderUnbinder(BaseTableFragment.ViewHolder target, Finder finder, Object source) {
      this.target = target;

      target.position = finder.findRequiredViewAsType(source, R.id.tablerow_position, "field 'position'", TextView.class);
      target.team = finder.findRequiredViewAsType(source, R.id.tablerow_team, "field 'team'", TextView.class);
      target.points = finder.findRequiredViewAsType(source, R.id.tablerow_points, "field 'points'", TextView.class);
      // Optional lookups: when these come back null, BaseTableFragment's getView sees it through
      // holder.wins and skips the statistics columns.
      target.wins = finder.findOptionalViewAsType(source, R.id.tablerow_wins, "field 'wins'", TextView.class);
      target.draws = finder.findOptionalViewAsType(source, R.id.tablerow_draws, "field 'draws'", TextView.class);
      target.loses = finder.findOptionalViewAsType(source, R.id.tablerow_loses, "field 'loses'", TextView.class);
      target.goal_dif = finder.findOptionalViewAsType(source, R.id.tablerow_goal_diff, "field 'goal_dif'", TextView.class);
      // Found as a plain View without a type check, because the code only sets visibility and
      // background color on it.
      target.seperator = finder.findRequiredView(source, R.id.tablerow_seperator, "field 'seperator'");
      target.wappen = finder.findRequiredViewAsType(source, R.id.tablerow_wappen, "field 'wappen'", Wappen.class);
    }

    @Override
    public void unbind() {
      BaseTableFragment.ViewHolder target = this.target;
      // target serves as the bound flag: it is null only after an earlier unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.position = null;
      target.team = null;
      target.points = null;
      target.wins = null;
      target.draws = null;
      target.loses = null;
      target.goal_dif = null;
      target.seperator = null;
      target.wappen = null;

      this.target = null;
    }
  }
}
