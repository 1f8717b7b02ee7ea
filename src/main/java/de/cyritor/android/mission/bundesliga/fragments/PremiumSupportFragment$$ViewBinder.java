/*
 * Wires a PremiumSupportFragment to its layout. bind looks up the two purchase buttons in source,
 * stores them in the target's buyPremium and buySubscription fields, and sends clicks on both to
 * the target's buy method with the clicked view, so buy can tell the buttons apart. The returned
 * Unbinder keeps the button references so that unbind can detach the listeners and clear the
 * fields, and it may be called once per bind.
 */
package de.cyritor.android.mission.bundesliga.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.cyritor.android.mission.bundesliga.R;

public class PremiumSupportFragment$$ViewBinder<T extends PremiumSupportFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new Bindings<>(target, finder, source);
  }

  protected static class Bindings<T extends PremiumSupportFragment> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can remove the click listener from this button.
     */
    private View view2131755170;

    private View view2131755171;

    protected Bindings(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.button_buy_single, "field 'buyPremium' and method 'buy'");
      target.buyPremium = finder.castView(view, R.id.button_buy_single, "field 'buyPremium'");
      view2131755170 = view;
      // The debouncing listener drops clicks that follow too quickly, so a fast double tap reaches
      // buy once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.buy(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.button_buy_subscription, "field 'buySubscription' and method 'buy'");
      target.buySubscription = finder.castView(view, R.id.button_buy_subscription, "field 'buySubscription'");
      view2131755171 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.buy(p0);
        }
      });
    }

    @Override public void unbind() {
      // A second unbind fails fast instead of touching views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.buyPremium = null;
      target.buySubscription = null;

      view2131755170.setOnClickListener(null);
      view2131755170 = null;
      view2131755171.setOnClickListener(null);
      view2131755171 = null;

      target = null;
    }
  }
}
