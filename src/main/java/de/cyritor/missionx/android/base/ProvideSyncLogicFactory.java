/*
 * Supplies SyncLogic by calling module.provideSyncLogic() on each get(). If that returns null,
 * checkNotNull throws NullPointerException with the given message. create() is a static shortcut
 * for the constructor.
 */
package de.cyritor.missionx.android.base;

import de.cyritor.missionx.android.base.sync.SyncLogic;

public final class ProvideSyncLogicFactory implements dagger.internal.Factory<SyncLogic> {
    private final AppModule module;

    public ProvideSyncLogicFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public SyncLogic get() {
        return dagger.internal.Preconditions.checkNotNull(module.provideSyncLogic(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<SyncLogic> create(AppModule module) {
        return new ProvideSyncLogicFactory(module);
    }
}
