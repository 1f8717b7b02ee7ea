package de.cyritor.android.mission.bundesliga;

import de.cyritor.android.mission.bundesliga.util.IntMapper;

/**
 * Keeps no cached instance: every get() returns a new anonymous table-place color IntMapper from
 * BundesligaModule.
 */
public final class ColorMapperFactory implements dagger.internal.Factory<IntMapper> {
  private final BundesligaModule module;

  public ColorMapperFactory(BundesligaModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public IntMapper get() {  
    return dagger.internal.Preconditions.checkNotNull(module.provideColorMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<IntMapper> create(BundesligaModule module) {  
    return new ColorMapperFactory(module);
  }
}
