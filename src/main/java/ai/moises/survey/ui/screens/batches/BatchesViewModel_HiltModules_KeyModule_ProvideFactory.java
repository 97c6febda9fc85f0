/*
 * Supplies the Boolean from KeyModule.provide() as a Dagger Factory, sharing a single factory
 * instance.
 */
package ai.moises.survey.ui.screens.batches;

import dagger.internal.Factory;

public final class BatchesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BatchesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BatchesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created when create() first touches this holder, and JVM class initialization
   * makes that happen only once.
   */
  private static final class InstanceHolder {
    static final BatchesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BatchesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
