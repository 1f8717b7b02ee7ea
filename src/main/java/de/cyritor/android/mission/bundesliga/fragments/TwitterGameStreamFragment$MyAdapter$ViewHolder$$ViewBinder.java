/*
 * Fills the view fields of a tweet row holder from its item view. It uses platform ids for the
 * text, highlight and profile views, plus tweetHeroImage for the attached photo. No listeners are
 * set, so unbind only nulls the six fields and the target, and a second unbind throws.
 * MyAdapter.ViewHolder applies it only through its one-argument constructor, so spacer rows never
 * reach it.
 */
package de.cyritor.android.mission.bundesliga.fragments;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.cyritor.android.mission.bundesliga.R;

public class TwitterGameStreamFragment$MyAdapter$ViewHolder$$ViewBinder<T extends TwitterGameStreamFragment.MyAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new Bindings<>(target, finder, source);
  }

  protected static class Bindings<T extends TwitterGameStreamFragment.MyAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected Bindings(final T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: a tweet row layout missing any of these ids throws here instead
      // of leaving a null field for bindStatus.
      target.name = finder.findRequiredViewAsType(source, android.R.id.text2, "field 'name'", TextView.class);
      target.screenName = finder.findRequiredViewAsType(source, android.R.id.title, "field 'screenName'", TextView.class);
      target.tweetContent = finder.findRequiredViewAsType(source, android.R.id.text1, "field 'tweetContent'", TextView.class);
      target.highlight = finder.findRequiredView(source, android.R.id.hint, "field 'highlight'");
      target.profilePicture = finder.findRequiredViewAsType(source, android.R.id.icon, "field 'profilePicture'", ImageView.class);
      target.heroImage = finder.findRequiredViewAsType(source, R.id.tweetHeroImage, "field 'heroImage'", ImageView.class);
    }

    @Override public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.name = null;
      target.screenName = null;
      target.tweetContent = null;
      target.highlight = null;
      target.profilePicture = null;
      target.heroImage = null;

      target = null;
    }
  }
}
