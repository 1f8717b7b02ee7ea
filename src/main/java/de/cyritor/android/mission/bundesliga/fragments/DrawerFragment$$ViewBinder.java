/*
 * Wires a DrawerFragment to its inflated view. bind returns a DrawerUnbinder whose constructor
 * looks up eight required views in the source and stores the premium-support button on the
 * fragment. It also attaches a debouncing click listener to each of those views that forwards to
 * one of the fragment's handlers. The four social views all forward to onSocialButtonClick, which
 * tells them apart by view id. The unbinder keeps its own reference to every wired view so unbind
 * can detach each listener, clear the fragment's field and drop the target; a second unbind
 * throws.
 */
package de.cyritor.android.mission.bundesliga.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.cyritor.android.mission.bundesliga.R;

public class DrawerFragment$$ViewBinder<T extends de.cyritor.android.mission.bundesliga.fragments.DrawerFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new DrawerUnbinder<>(target, finder, source);
  }

  protected static class DrawerUnbinder<T extends de.cyritor.android.mission.bundesliga.fragments.DrawerFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here as its already-cleared marker.
     */
    protected T target;

    /**
     * These view fields exist only so unbind can remove the listeners later; apart from the
     * premium button, the fragment holds no reference to these views.
     */
    private View premiumSupportView;

    private View impressumView;

    private View settingsView;

    private View feedbackView;

    private View socialPlayView;

    private View socialGooglePlusView;

    private View socialTwitterView;

    private View socialShareView;

    protected DrawerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws, naming the description string, when the id is absent from the
      // source, so every one of these eight ids must be present in the drawer layout.
      view = finder.findRequiredView(source, R.id.button_premium_support, "field 'premiumSupportButton' and method 'onPremiumSupport'");
      // castView checks the found view against the field's Button type; this is the only view
      // whose reference is handed to the fragment itself.
      target.premiumSupportButton = finder.castView(view, R.id.button_premium_support, "field 'premiumSupportButton'");
      premiumSupportView = view;
      // The debouncing listener ignores further taps until it is re-enabled on the main thread, so
      // a quick double tap runs onPremiumSupport once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onPremiumSupport(v);
        }
      });
      view = finder.findRequiredView(source, R.id.drawer_impressum, "method 'onClick'");
      impressumView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.drawer_settings, "method 'onSettingsClicked'");
      settingsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onSettingsClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.drawer_feedback, "method 'onFeedbackClicked'");
      feedbackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onFeedbackClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.drawer_social_play, "method 'onSocialButtonClick'");
      socialPlayView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onSocialButtonClick(v);
        }
      });
      // Same handler as the other three social views; onSocialButtonClick switches on v.getId() to
      // pick the intent.
      view = finder.findRequiredView(source, R.id.drawer_social_googleplus, "method 'onSocialButtonClick'");
      socialGooglePlusView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onSocialButtonClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.drawer_social_twitter, "method 'onSocialButtonClick'");
      socialTwitterView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onSocialButtonClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.drawer_social_share, "method 'onSocialButtonClick'");
      socialShareView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onSocialButtonClick(v);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // Rejects a second unbind, which would otherwise dereference the view fields already set to
      // null below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.premiumSupportButton = null;

      // The anonymous listeners capture the fragment, so removing them keeps a view that outlives
      // this binding from holding the fragment reachable.
      premiumSupportView.setOnClickListener(null);
      premiumSupportView = null;
      impressumView.setOnClickListener(null);
      impressumView = null;
      settingsView.setOnClickListener(null);
      settingsView = null;
      feedbackView.setOnClickListener(null);
      feedbackView = null;
      socialPlayView.setOnClickListener(null);
      socialPlayView = null;
      socialGooglePlusView.setOnClickListener(null);
      socialGooglePlusView = null;
      socialTwitterView.setOnClickListener(null);
      socialTwitterView = null;
      socialShareView.setOnClickListener(null);
      socialShareView = null;

      // Cleared last so any repeat call trips the check at the top.
      this.target = null;
    }
  }
}
