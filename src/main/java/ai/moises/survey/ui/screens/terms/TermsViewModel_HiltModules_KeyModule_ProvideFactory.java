/*
 * Supplies the Boolean for TermsViewModel's key-set entry by delegating to KeyModule.provide,
 * which returns true.
 */
package ai.moises.survey.ui.screens.terms;

import dagger.internal.Factory;

public final class TermsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TermsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Always returns the single stateless instance, created on first load of InstanceHolder.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TermsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final TermsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TermsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
