/*
 * Adapts BundesligaModule.providePresenter to the Dagger Factory interface, calling the module
 * anew on every get().
 */
package de.cyritor.android.mission.bundesliga;

import de.cyritor.android.mission.bundesliga.navigation.Navigation;

public final class PresenterFactory implements dagger.internal.Factory<Navigation.Navigator> {
  private final BundesligaModule module;

  public PresenterFactory(BundesligaModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Navigation.Navigator get() {  
    // A null from the module becomes a NullPointerException with this message. The shown module
    // always returns a new NavigationController.
    return dagger.internal.Preconditions.checkNotNull(module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<Navigation.Navigator> create(BundesligaModule module) {  
    return new PresenterFactory(module);
  }
}
