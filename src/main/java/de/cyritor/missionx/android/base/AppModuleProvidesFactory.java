package de.cyritor.missionx.android.base;

import de.cyritor.android.mission.bundesliga.ads.VideoAdLoader;

public final class AppModuleProvidesFactory implements a.a.b_2 {
    private final AppModule module;

    public AppModuleProvidesFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Object get() {
        return provideAppStorage();
    }

    public static a.a.b_2<VideoAdLoader> create(AppModule module) {
        return new AppModuleProvidesFactory( module);
    }

    public VideoAdLoader provideAppStorage() {
        return a.a.c_2.a(
                module.provideAppStorage(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
