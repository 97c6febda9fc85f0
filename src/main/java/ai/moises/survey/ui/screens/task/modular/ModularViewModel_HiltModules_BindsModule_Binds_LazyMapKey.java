package ai.moises.survey.ui.screens.task.modular;

/**
 * Stores the key as a class name string, so the entry is matched without loading the class early.
 */
public final class ModularViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Keeps {@link ModularViewModel} referenced from this class.
   */
  static ModularViewModel keepFieldType;

  /**
   * Name of the class used as the lazy map key.
   */
  public static String lazyClassKeyName = "ai.moises.survey.ui.screens.task.modular.ModularViewModel";
}
