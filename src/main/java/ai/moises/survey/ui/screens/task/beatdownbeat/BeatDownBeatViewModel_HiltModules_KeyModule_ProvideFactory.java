/*
 * Supplies the key-set marker for BeatDownBeatViewModel as a Dagger Factory. get() boxes the
 * result of KeyModule.provide(), and create() always hands back one shared instance.
 */
package ai.moises.survey.ui.screens.task.beatdownbeat;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class BeatDownBeatViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BeatDownBeatViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BeatDownBeatViewModel_HiltModules.KeyModule.provide();
  }

  // The JVM initializes this holder only when create() first reads INSTANCE, so the single
  // instance is made lazily and once.
  private static final class InstanceHolder {
    static final BeatDownBeatViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BeatDownBeatViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
