/*
 * Wires the app's object graph by hand in the Dagger style. ComponentBuilder collects an
 * AppModule, supplies a default BundesligaModule, and builds the component. The constructor runs
 * initialize, which turns module factories into providers. The inject methods pass targets to
 * members injectors, and each getter calls get() on one provider. Providers wrapped in DoubleCheck
 * (sync logic, HTTP client, bus, video ad loader, REST adapter) hand out one cached instance per
 * component. The others call their factory each time.
 */
package de.cyritor.android.mission.bundesliga;

import com.squareup.okhttp.OkHttpClient;

import de.cyritor.android.mission.bundesliga.ads.VideoAdLoader;
import de.cyritor.android.mission.bundesliga.navigation.Navigation;
import de.cyritor.android.mission.bundesliga.fragments.DrawerFragment;
import de.cyritor.android.mission.bundesliga.util.IntMapper;
import de.cyritor.missionx.android.base.AppModule;
import de.cyritor.missionx.android.base.AppModuleProvidesFactory;
import de.cyritor.missionx.android.base.ErrorReporter;
import de.cyritor.missionx.android.base.InitializationLoader;
import de.cyritor.missionx.android.base.InitializationLoaderMembersInjector;
import de.cyritor.missionx.android.base.ProvideBusFactory;
import de.cyritor.missionx.android.base.ProvideErrorReporterFactory;
import de.cyritor.missionx.android.base.ProvideGsonFactory;
import de.cyritor.missionx.android.base.ProvideOkHttpClientFactory;
import de.cyritor.missionx.android.base.ProvideRestAdapterFactory;
import de.cyritor.missionx.android.base.ProvideSyncLogicFactory;
import de.cyritor.missionx.android.base.sync.SyncLogic;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class BundesligaComponent implements AppComponent {
  private Provider<Navigation.Navigator> presenterProvider;
  private dagger.MembersInjector<MainActivity> mainActivityMembersInjector;
  private Provider<SyncLogic> syncLogicProvider;
  private Provider<com.google.gson.Gson> gsonProvider;
  private dagger.MembersInjector<InitializationLoader> initializationLoaderMembersInjector;
  private Provider<ErrorReporter> errorReporterProvider;
  private Provider<OkHttpClient> okHttpClientProvider;
  private Provider<com.squareup.otto.Bus> busProvider;
  private Provider<DrawerFragment> drawerFragmentProvider;
  private Provider<VideoAdLoader> videoAdLoaderProvider;
  private Provider<RestAdapter> restAdapterProvider;
  private Provider<IntMapper> colorMapperProvider;

  /**
   * Private, so the only way in is ComponentBuilder.build, which has already made sure both
   * modules are non-null.
   */
  private BundesligaComponent(ComponentBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static ComponentBuilder builder() {  
    return new ComponentBuilder();
  }

  /**
   * Order matters: a provider must be assigned before anything that takes it as an argument. For
   * example, syncLogicProvider and gsonProvider come before initializationLoaderMembersInjector, and
   * okHttpClientProvider before restAdapterProvider; otherwise null fields would be passed in.
   */
  private void initialize(final ComponentBuilder builder) {  
    this.presenterProvider = PresenterFactory.create(builder.bundesligaModule);
    // presenterProvider is not cached, so each injection into a MainActivity gets a fresh
    // NavigationController from providePresenter.
    this.mainActivityMembersInjector = MainActivityMembersInjector.create(presenterProvider);
    // DoubleCheck keeps the first result, so getSyncLogic and every InitializationLoader injection
    // share one SyncLogic.
    this.syncLogicProvider = dagger.internal.DoubleCheck.provider(ProvideSyncLogicFactory.create(builder.appModule));
    this.gsonProvider = ProvideGsonFactory.create(builder.appModule);
    this.initializationLoaderMembersInjector = InitializationLoaderMembersInjector.create(syncLogicProvider, gsonProvider);
    this.errorReporterProvider = ProvideErrorReporterFactory.create(builder.appModule);
    this.okHttpClientProvider = dagger.internal.DoubleCheck.provider(ProvideOkHttpClientFactory.create(builder.appModule));
    this.busProvider = dagger.internal.DoubleCheck.provider(ProvideBusFactory.create(builder.appModule));
    this.drawerFragmentProvider = DrawerFragmentFactory.create(builder.bundesligaModule);
    this.videoAdLoaderProvider = dagger.internal.DoubleCheck.provider(AppModuleProvidesFactory.create(builder.appModule));
    // Built from the same cached okHttpClientProvider that getHttpClient reads, so REST calls and
    // direct HTTP use share one client.
    this.restAdapterProvider = dagger.internal.DoubleCheck.provider(ProvideRestAdapterFactory.create(builder.appModule, okHttpClientProvider, gsonProvider));
    this.colorMapperProvider = ColorMapperFactory.create(builder.bundesligaModule);
  
  }

  @Override
  public void injectMainActivity(MainActivity mainActivity) {  
    // The injector throws NullPointerException for a null activity rather than skipping it.
    mainActivityMembersInjector.injectMembers(mainActivity);
  
  }

  @Override
  public void injectBase(InitializationLoader initializationLoader) {  
    initializationLoaderMembersInjector.injectMembers(initializationLoader);
  }

  @Override
  public SyncLogic getSyncLogic() {  
    return syncLogicProvider.get();
  }

  @Override
  public OkHttpClient getHttpClient() {  
    return okHttpClientProvider.get();
  }

  @Override
  public com.squareup.otto.Bus getBus() {  
    return busProvider.get();
  }

  @Override
  public DrawerFragment getDrawerFragment() {  
    // The factory is uncached, so each call returns a new DrawerAdditionFragment.
    return drawerFragmentProvider.get();
  }

  @Override
  public VideoAdLoader getVideoAdLoader() {  
    return videoAdLoaderProvider.get();
  }

  @Override
  public RestAdapter getRestAdapter() {  
    return restAdapterProvider.get();
  }

  /**
   * Returns the table-place color IntMapper from provideColorMapper, a new instance on every call.
   */
  @Override
  public IntMapper getColorMapper() {  
    return colorMapperProvider.get();
  }

  public static final class ComponentBuilder {
    private BundesligaModule bundesligaModule;
    private AppModule appModule;
  
    private ComponentBuilder() {  
    }
    
    /**
     * ComponentBuilder has no setter for bundesligaModule, so build always creates the default
     * one. A missing AppModule fails here with IllegalStateException.
     */
    public AppComponent build() {  
      if (bundesligaModule == null) {
        this.bundesligaModule = new BundesligaModule();
      }
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new BundesligaComponent(this);
    }
    
    public ComponentBuilder setAppModule(AppModule appModule) {  
      // A null argument already fails here with NullPointerException. Never calling this setter
      // fails only later, in build.
      this.appModule = dagger.internal.Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
