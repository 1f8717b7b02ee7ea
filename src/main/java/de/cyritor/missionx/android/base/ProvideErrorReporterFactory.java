/*
 * Supplies the ErrorReporter from module.provideErrorReporter() on each get(). create() is a
 * static shortcut for the constructor, whose assert checks the module only when assertions are
 * enabled.
 */
package de.cyritor.missionx.android.base;

public final class ProvideErrorReporterFactory implements dagger.internal.Factory<ErrorReporter> {
    private final AppModule module;

    public ProvideErrorReporterFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    /**
     * If provideErrorReporter() returns null, checkNotNull throws NullPointerException with this
     * message instead of returning.
     */
    @Override
    public ErrorReporter get() {
        // The reporter is whatever module.provideErrorReporter() returns, passed on unchanged apart
        // from the null message.
        return dagger.internal.Preconditions.checkNotNull(module.provideErrorReporter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<ErrorReporter> create(AppModule module) {
        return new ProvideErrorReporterFactory(module);
    }
}
