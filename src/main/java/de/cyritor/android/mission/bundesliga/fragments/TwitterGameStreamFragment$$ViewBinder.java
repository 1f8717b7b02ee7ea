/*
 * Binds a TwitterGameStreamFragment to its layout. The RecyclerView and the empty view are looked
 * up in source by the platform list and empty ids and stored in the target, and clicks on the
 * floating action button call onPostTweet. unbind clears both fields and the click listener, and
 * it may be called only once per bind.
 */
package de.cyritor.android.mission.bundesliga.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.cyritor.android.mission.bundesliga.R;

public class TwitterGameStreamFragment$$ViewBinder<T extends TwitterGameStreamFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new Bindings<>(target, finder, source);
  }

  protected static class Bindings<T extends TwitterGameStreamFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the floating action button's listener.
     */
    private View view2131755173;

    protected Bindings(final T target, Finder finder, Object source) {
      this.target = target;

      // Required lookups fail, naming the quoted field, if the layout lacks the view.
      target.listView = finder.findRequiredViewAsType(source, android.R.id.list, "field 'listView'", RecyclerView.class);
      target.emptyView = finder.findRequiredView(source, android.R.id.empty, "field 'emptyView'");
      View view;
      view = finder.findRequiredView(source, R.id.button_floating_action, "method 'onPostTweet'");
      view2131755173 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPostTweet();
        }
      });
    }

    @Override public void unbind() {
      // Calling unbind a second time throws rather than touching released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.listView = null;
      target.emptyView = null;

      view2131755173.setOnClickListener(null);
      view2131755173 = null;

      target = null;
    }
  }
}
