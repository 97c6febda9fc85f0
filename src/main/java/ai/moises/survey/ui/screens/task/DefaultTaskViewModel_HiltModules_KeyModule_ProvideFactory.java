/*
 * Supplies KeyModule.provide's Boolean as a Dagger factory. It reuses a single stateless instance,
 * which the nested InstanceHolder creates lazily.
 */
package ai.moises.survey.ui.screens.task;

import dagger.internal.Factory;

public final class DefaultTaskViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DefaultTaskViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class initializes INSTANCE on first access, so each create call returns that one
    // object.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DefaultTaskViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final DefaultTaskViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DefaultTaskViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
