package de.cyritor.android.mission.bundesliga.fragments;

import android.os.Bundle;

public final class NewsFragmentBuilder {

  private final Bundle mArguments;

  /**
   * Create a NewsFragmentBuilder for the class {@link NewsFragment NewsFragment}.
   */
  public NewsFragmentBuilder(final String teamId) {
    mArguments = new Bundle();
    mArguments.putString("teamId", teamId);
  }

  /**
   * Shorthand for building with a single teamId.
   */
  public static NewsFragment newInstance(final String teamId) {
    return new NewsFragmentBuilder(teamId).build();
  }
  /**
   * Inject the arguments from the builder into the target.
   */
  public static final void injectArgs(final NewsFragment target) {
    final Bundle args = target.getArguments();
    if(args == null){
    	throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!(args.containsKey("teamId"))) {
      final String message = "required argument teamId is not set";
      throw new IllegalStateException(message);
    }
    target.teamId = args.getString("teamId");
  }

  /**
   * Build a NewsFragment for the class {@link NewsFragment}.
   */
  public NewsFragment build() {
    final NewsFragment fragment = new NewsFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
