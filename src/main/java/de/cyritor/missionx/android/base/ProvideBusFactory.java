package de.cyritor.missionx.android.base;

/**
 * Each get() asks the module again; this factory holds no instance of its own.
 */
public final class ProvideBusFactory implements a.a.b_2<com.squareup.a.b_2> {
    private final AppModule module;

    public ProvideBusFactory(AppModule module) {
        // assert runs only when assertions are enabled, otherwise a null module first fails inside
        // get().
        assert module != null;
        this.module = module;
    }

    @Override
    public com.squareup.a.b_2 get() {
        return a.a.c_2.a(module.provideBus(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static a.a.b_2<com.squareup.a.b_2> create(
            AppModule module) {
        return new ProvideBusFactory(module);
    }
}
