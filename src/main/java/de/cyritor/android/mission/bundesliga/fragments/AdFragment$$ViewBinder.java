/*
 * Binds AdFragment's adView from a source view and clears it again. bind creates an unbinder that
 * looks the view up when it is constructed; unbind nulls the field and refuses to run a second
 * time.
 */
package de.cyritor.android.mission.bundesliga.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.google.android.gms.ads.AdView;

import de.cyritor.android.mission.bundesliga.R;

public class AdFragment$$ViewBinder<T extends AdFragment> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new AdFragmentUnbinder<>(target, finder, source);
  }

  protected static class AdFragmentUnbinder<T extends AdFragment> implements Unbinder {
    protected T target;

    protected AdFragmentUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Required lookup: if the layout has no R.id.adView of type AdView, the bind fails here
      // instead of leaving adView null.
      target.adView = finder.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.adView = null;

      this.target = null;
    }
  }
}
