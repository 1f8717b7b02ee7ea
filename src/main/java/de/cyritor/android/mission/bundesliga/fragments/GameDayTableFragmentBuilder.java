package de.cyritor.android.mission.bundesliga.fragments;

import android.os.Bundle;

public final class GameDayTableFragmentBuilder {

  private final Bundle mArguments;

  /**
   * Create a GameDayTableFragmentBuilder for the class {@link GameDayTableFragment GameDayTableFragment}.
   */
  public GameDayTableFragmentBuilder(final int gameDayNumber) {
    mArguments = new Bundle();
    // This key must match the one restoreArgs reads.
    mArguments.putInt("gameDayNumber", gameDayNumber);
  }

  /**
   * Copies gameDayNumber from the bundle returned by getArguments(). Throws IllegalStateException if there is
   * no bundle or the key is missing.
   */
  public static final void restoreArgs(final GameDayTableFragment fragment) {
    final Bundle args_ = fragment.getArguments();
    if(args_==null){
    	throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!(args_.containsKey("gameDayNumber"))) {
      final String message_ = "required argument gameDayNumber is not set";
      throw new IllegalStateException(message_);
    }
    fragment.gameDayNumber = args_.getInt("gameDayNumber");
  }

  /**
   * Build a GameDayTableFragment for the class {@link GameDayTableFragment}.
   */
  public GameDayTableFragment build() {
    final GameDayTableFragment fragment_ = new GameDayTableFragment();
    fragment_.setArguments(mArguments);
    return fragment_;
  }
}
