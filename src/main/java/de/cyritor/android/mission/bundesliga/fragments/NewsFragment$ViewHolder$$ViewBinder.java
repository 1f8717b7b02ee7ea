/*
 * Binds a news row's text, optional date and icon views to a ViewHolder, and clears them again.
 * The constructor looks up three platform ids. text1 and icon are required and fail when missing;
 * text2 is optional and becomes null, which NewsAdapter checks before writing a date. unbind nulls
 * all three fields and its target, so calling it twice throws IllegalStateException.
 */
package de.cyritor.android.mission.bundesliga.fragments;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class NewsFragment$ViewHolder$$ViewBinder<T extends NewsFragment.ViewHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewHolderUnbinder<>(target, finder, source);
  }

  protected static class ViewHolderUnbinder<T extends NewsFragment.ViewHolder> implements Unbinder {
    protected T target;

    protected ViewHolderUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.textView = finder.findRequiredViewAsType(source, android.R.id.text1, "field 'textView'", TextView.class);
      target.textDate = finder.findOptionalViewAsType(source, android.R.id.text2, "field 'textDate'", TextView.class);
      target.image = finder.findRequiredViewAsType(source, android.R.id.icon, "field 'image'", ImageView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.textView = null;
      target.textDate = null;
      target.image = null;

      this.target = null;
    }
  }
}
