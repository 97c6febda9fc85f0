/*
 * Supplies KeyModule.provide's Boolean as a Dagger factory. It shares one stateless instance,
 * which InstanceHolder creates lazily.
 */
package ai.moises.survey.ui.screens.profile.skills;

import dagger.internal.Factory;

public final class SkillsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SkillsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class initializes INSTANCE on first access, so every create call returns that
    // same object.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SkillsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SkillsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SkillsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
