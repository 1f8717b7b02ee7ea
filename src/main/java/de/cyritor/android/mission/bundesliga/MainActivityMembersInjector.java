/*
 * Fills MainActivity's presenter field from the provider it was created with. The component calls
 * it from injectMainActivity.
 */
package de.cyritor.android.mission.bundesliga;

import de.cyritor.android.mission.bundesliga.navigation.Navigation;

import javax.inject.Provider;

public final class MainActivityMembersInjector implements dagger.MembersInjector<MainActivity> {
  private final Provider<Navigation.Navigator> presenterProvider;

  public MainActivityMembersInjector(Provider<Navigation.Navigator> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static dagger.MembersInjector<MainActivity> create(Provider<Navigation.Navigator> presenterProvider) {  
      return new MainActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {  
    // A null target is rejected up front, before the provider is ever asked for a presenter.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the field directly, so MainActivity must keep presenter visible to this package. The
    // uncached provider yields a new instance per injection.
    instance.presenter = presenterProvider.get();
  }

}
