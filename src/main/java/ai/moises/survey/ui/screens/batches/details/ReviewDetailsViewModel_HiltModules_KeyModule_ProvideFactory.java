/*
 * Wraps KeyModule.provide as a Factory so the key set entry can be fetched on demand. get boxes
 * the constant true result.
 */
package ai.moises.survey.ui.screens.batches.details;

import dagger.internal.Factory;

public final class ReviewDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReviewDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReviewDetailsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building the one shared instance until create first runs, and every
   * later call returns that same instance.
   */
  private static final class InstanceHolder {
    static final ReviewDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReviewDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
