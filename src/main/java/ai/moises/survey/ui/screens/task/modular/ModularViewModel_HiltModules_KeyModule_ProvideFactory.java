/*
 * Supplies the Boolean for the key-set entry by delegating to KeyModule.provide, which always
 * returns true.
 */
package ai.moises.survey.ui.screens.task.modular;

import dagger.internal.Factory;

public final class ModularViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ModularViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory has no state, so a single instance is shared by every caller, created the first
    // time InstanceHolder is used.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ModularViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ModularViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ModularViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
