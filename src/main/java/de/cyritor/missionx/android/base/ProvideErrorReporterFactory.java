package de.cyritor.missionx.android.base;

public final class ProvideErrorReporterFactory implements a.a.b_2<ErrorReporter> {
    private final AppModule module;

    public ProvideErrorReporterFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ErrorReporter get() {
        // The reporter is whatever module.provideSettings() returns, passed on unchanged apart
        // from the null message.
        return a.a.c_2.a(module.provideSettings(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static a.a.b_2<ErrorReporter> create(AppModule module) {
        return new ProvideErrorReporterFactory(module);
    }
}
