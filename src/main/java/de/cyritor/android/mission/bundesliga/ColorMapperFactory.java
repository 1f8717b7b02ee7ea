package de.cyritor.android.mission.bundesliga;

import de.cyritor.android.mission.bundesliga.util.IntMapper;

/**
 * Keeps no cached instance: every get() returns a new anonymous team color IntMapper from
 * BundesligaModule.
 */
public final class ColorMapperFactory implements a.a.b_2<IntMapper> {
  private final BundesligaModule module;

  public ColorMapperFactory(BundesligaModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public IntMapper get() {  
    return a.a.c_2.a(module.provideColorMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.b_2<IntMapper> create(BundesligaModule module) {  
    return new ColorMapperFactory(module);
  }
}
