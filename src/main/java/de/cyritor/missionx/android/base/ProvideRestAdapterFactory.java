/*
 * Builds the retrofit RestAdapter through module.provideRestAdapter, passing an OkHttpClient and a
 * Gson taken from the two providers. The constructor's asserts check the module and both providers
 * for null only when assertions are enabled. create() is a static shortcut for the constructor.
 */
package de.cyritor.missionx.android.base;

import com.squareup.okhttp.OkHttpClient;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class ProvideRestAdapterFactory implements dagger.internal.Factory<RestAdapter> {
  private final AppModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;
  private final Provider<com.google.gson.Gson> gsonProvider;

  public ProvideRestAdapterFactory(AppModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<com.google.gson.Gson> gsonProvider) {  
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;    
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;  
  }

  /**
   * Each get() asks both providers for values first, so the adapter is built from whatever client
   * and Gson they give at that moment. A null adapter throws NullPointerException.
   */
  @Override public RestAdapter get() {  
    return dagger.internal.Preconditions.checkNotNull(module.provideRestAdapter(okHttpClientProvider.get(), gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");  
  }
 
  public static dagger.internal.Factory<RestAdapter> create(AppModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<com.google.gson.Gson> gsonProvider) {
    return new ProvideRestAdapterFactory(module, okHttpClientProvider, gsonProvider);  
  }
}
