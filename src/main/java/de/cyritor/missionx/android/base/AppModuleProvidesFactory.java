/*
 * Dagger factory that hands out the module's VideoAdLoader. get delegates to provideVideoAdLoader,
 * which rejects a null result with Dagger's precondition check.
 */
package de.cyritor.missionx.android.base;

import de.cyritor.android.mission.bundesliga.ads.VideoAdLoader;

public final class AppModuleProvidesFactory implements dagger.internal.Factory {
    private final AppModule module;

    public AppModuleProvidesFactory(AppModule module) {
        // Checked only when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public Object get() {
        return provideVideoAdLoader();
    }

    /**
     * Returns the raw factory where a typed Factory<VideoAdLoader> is declared, an unchecked
     * conversion.
     */
    public static dagger.internal.Factory<VideoAdLoader> create(AppModule module) {
        return new AppModuleProvidesFactory( module);
    }

    public VideoAdLoader provideVideoAdLoader() {
        return dagger.internal.Preconditions.checkNotNull(
                module.provideVideoAdLoader(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
