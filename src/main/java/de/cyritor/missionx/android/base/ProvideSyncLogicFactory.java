package de.cyritor.missionx.android.base;

import de.cyritor.missionx.android.base.sync.SyncLogic;

public final class ProvideSyncLogicFactory implements a.a.b_2<SyncLogic> {
    private final AppModule module;

    public ProvideSyncLogicFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public SyncLogic get() {
        // Each call delegates straight to module.provideSyncLogic(); nothing is cached between
        // calls.
        return a.a.c_2.a(module.provideSyncLogic(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static a.a.b_2<SyncLogic> create(AppModule module) {
        return new ProvideSyncLogicFactory(module);
    }
}
