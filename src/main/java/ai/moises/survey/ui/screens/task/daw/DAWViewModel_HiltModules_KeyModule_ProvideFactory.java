/*
 * Exposes DAWViewModel's key-set marker as a Dagger Factory. get() boxes KeyModule.provide(), and
 * create() returns a single shared instance.
 */
package ai.moises.survey.ui.screens.task.daw;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class DAWViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DAWViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DAWViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class is initialized on the first create(), so the instance is built lazily and
  // once.
  private static final class InstanceHolder {
    static final DAWViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DAWViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
