/*
 * Supplies the OkHttpClient by calling module.provideOkHttpClient() on each get(). If that returns
 * null, checkNotNull throws NullPointerException with the given message. create() is a static
 * shortcut for the constructor.
 */
package de.cyritor.missionx.android.base;

import com.squareup.okhttp.OkHttpClient;

public final class ProvideOkHttpClientFactory implements dagger.internal.Factory<OkHttpClient> {
    private final AppModule module;

    public ProvideOkHttpClientFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public OkHttpClient get() {
        return dagger.internal.Preconditions.checkNotNull(module.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<OkHttpClient> create(
            AppModule module) {
        return new ProvideOkHttpClientFactory(module);
    }
}
