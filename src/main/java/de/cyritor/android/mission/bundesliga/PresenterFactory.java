package de.cyritor.android.mission.bundesliga;

import de.cyritor.android.mission.bundesliga.navigation.Navigation;

/**
 * Keeps no cached instance: every get() builds a new NavigationController, so each injected
 * MainActivity gets its own presenter.
 */
public final class PresenterFactory implements a.a.b_2<Navigation.Navigator> {
  private final BundesligaModule module;

  public PresenterFactory(BundesligaModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Navigation.Navigator get() {  
    return a.a.c_2.a(module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.b_2<Navigation.Navigator> create(BundesligaModule module) {  
    return new PresenterFactory(module);
  }
}
