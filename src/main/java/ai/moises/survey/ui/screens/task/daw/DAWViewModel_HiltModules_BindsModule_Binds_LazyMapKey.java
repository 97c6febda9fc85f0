package ai.moises.survey.ui.screens.task.daw;

/**
 * A class to access the keepFieldType and lazyClassKeyName.
 */
public final class DAWViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static DAWViewModel keepFieldType;

  /**
   * Must equal DAWViewModel's fully qualified name, because the key is matched by it.
   */
  public static String lazyClassKeyName = "ai.moises.survey.ui.screens.task.daw.DAWViewModel";
}
