/*
 * Adapts BundesligaModule.provideDrawerFragment to the Dagger Factory interface. It has no
 * caching, so every get() asks the module again.
 */
package de.cyritor.android.mission.bundesliga;

import de.cyritor.android.mission.bundesliga.fragments.DrawerFragment;

public final class DrawerFragmentFactory implements dagger.internal.Factory<DrawerFragment> {
  private final BundesligaModule module;

  public DrawerFragmentFactory(BundesligaModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public DrawerFragment get() {  
    // If the module returns null, checkNotNull throws NullPointerException with this message. The
    // shown module always returns a new fragment.
    return dagger.internal.Preconditions.checkNotNull(module.provideDrawerFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<DrawerFragment> create(BundesligaModule module) {  
    return new DrawerFragmentFactory(module);
  }
}
