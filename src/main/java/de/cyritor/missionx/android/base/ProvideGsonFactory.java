package de.cyritor.missionx.android.base;

/**
 * Every get() calls module.provideGson() again, so any sharing of the instance is up to the
 * module.
 */
public final class ProvideGsonFactory implements a.a.b_2<com.google.a.f_2> {
    private final AppModule module;

    public ProvideGsonFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public com.google.a.f_2 get() {
        return a.a.c_2.a(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static a.a.b_2<com.google.a.f_2> create(
            AppModule module) {
        return new ProvideGsonFactory(module);
    }
}
