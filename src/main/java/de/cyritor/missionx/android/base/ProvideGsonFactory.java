/*
 * Supplies Gson by calling module.provideGson() on each get(). If that returns null, checkNotNull
 * throws NullPointerException with the given message. create() is a static shortcut for the
 * constructor.
 */
package de.cyritor.missionx.android.base;

public final class ProvideGsonFactory implements dagger.internal.Factory<com.google.gson.Gson> {
    private final AppModule module;

    public ProvideGsonFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public com.google.gson.Gson get() {
        return dagger.internal.Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<com.google.gson.Gson> create(
            AppModule module) {
        return new ProvideGsonFactory(module);
    }
}
