/*
 * Binds ConnectionStateFragment's reconnectButton from the inflated layout and clears it on
 * unbind. The button is required, so a missing or non-Button view fails the bind. A second unbind
 * throws because target is already null.
 */
package de.cyritor.android.mission.bundesliga.fragments;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.cyritor.android.mission.bundesliga.R;

public class ConnectionStateFragment$$ViewBinder<T extends ConnectionStateFragment> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ConnectionStateUnbinder<>(target, finder, source);
  }

  protected static class ConnectionStateUnbinder<T extends ConnectionStateFragment> implements Unbinder {
    protected T target;

    protected ConnectionStateUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.reconnectButton = finder.findRequiredViewAsType(source, R.id.connection_state_retry, "field 'reconnectButton'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Only the field is cleared; the click listener the fragment set stays on the button view.
      target.reconnectButton = null;

      this.target = null;
    }
  }
}
