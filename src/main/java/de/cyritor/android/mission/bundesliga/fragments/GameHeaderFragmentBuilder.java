package de.cyritor.android.mission.bundesliga.fragments;

import android.os.Bundle;

public final class GameHeaderFragmentBuilder {

  private final Bundle mArguments;

  /**
   * Create a GameHeaderFragmentBuilder for the class {@link GameHeaderFragment GameHeaderFragment}.
   */
  public GameHeaderFragmentBuilder(final String gameId) {
    mArguments = new Bundle();
    // The key is "intGameId" although the value is a String. injectArgs reads it back with
    // getString under the same key.
    mArguments.putString("intGameId", gameId);
  }

  /**
   * Throws IllegalStateException if getArguments() gives no bundle or the bundle lacks intGameId. A key
   * stored with a null value still passes and assigns null.
   */
  public static final void injectArgs(GameHeaderFragment fragment) {
    Bundle args_ = fragment.getArguments();
    if(args_==null){
    	throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!(args_.containsKey("intGameId"))) {
      String message_ = "required argument intGameId is not set";
      throw new IllegalStateException(message_);
    }
    fragment.gameId = args_.getString("intGameId");
  }

  /**
   * Build a GameHeaderFragment for the class {@link GameHeaderFragment}.
   */
  public GameHeaderFragment build() {
    GameHeaderFragment fragment_ = new GameHeaderFragment();
    fragment_.setArguments(mArguments);
    return fragment_;
  }
}
