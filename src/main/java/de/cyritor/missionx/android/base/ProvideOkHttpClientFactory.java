package de.cyritor.missionx.android.base;

import com.squareup.okhttp.OkHttpClient;

/**
 * No client is cached here; each get() returns whatever module.provideOkHttpClient() produces at
 * that moment.
 */
public final class ProvideOkHttpClientFactory implements a.a.b_2<OkHttpClient> {
    private final AppModule module;

    public ProvideOkHttpClientFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public OkHttpClient get() {
        return a.a.c_2.a(module.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static a.a.b_2<OkHttpClient> create(
            AppModule module) {
        return new ProvideOkHttpClientFactory(module);
    }
}
