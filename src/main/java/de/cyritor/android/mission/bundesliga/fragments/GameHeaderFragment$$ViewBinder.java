/*
 * Binds the game header fragment's minute text and highlight-video row from a root view, and
 * clears them again. bind creates a GameHeaderUnbinder, whose constructor looks up both views by
 * id. unbind nulls the two fields and then its own target, so a second unbind call throws
 * IllegalStateException.
 */
package de.cyritor.android.mission.bundesliga.fragments;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.cyritor.android.mission.bundesliga.R;

public class GameHeaderFragment$$ViewBinder<T extends GameHeaderFragment> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new GameHeaderUnbinder<>(target, finder, source);
  }

  protected static class GameHeaderUnbinder<T extends GameHeaderFragment> implements Unbinder {
    protected T target;

    protected GameHeaderUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // This lookup is required: a layout without this id fails here rather than leaving the field
      // null.
      target.headerTextView = finder.findRequiredViewAsType(source, R.id.game_header_minute, "field 'headerTextView'", TextView.class);
      target.showHighlightView = finder.findRequiredViewAsType(source, R.id.show_highlight_video, "field 'showHighlightView'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.headerTextView = null;
      target.showHighlightView = null;

      this.target = null;
    }
  }
}
