/*
 * Supplies the otto Bus by calling module.provideBus() on each get(). If that returns null,
 * checkNotNull throws NullPointerException with the given message. create() is a static shortcut
 * for the constructor.
 */
package de.cyritor.missionx.android.base;

public final class ProvideBusFactory implements dagger.internal.Factory<com.squareup.otto.Bus> {
    private final AppModule module;

    public ProvideBusFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public com.squareup.otto.Bus get() {
        return dagger.internal.Preconditions.checkNotNull(module.provideBus(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<com.squareup.otto.Bus> create(
            AppModule module) {
        return new ProvideBusFactory(module);
    }
}
