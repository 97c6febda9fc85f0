/*
 * Holds the class name string used as the lazy map key for the BindsModule binding.
 */
package ai.moises.survey.ui.screens.task;

public final class DefaultTaskViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static DefaultTaskViewModel keepFieldType;

  public static String lazyClassKeyName = "ai.moises.survey.ui.screens.task.DefaultTaskViewModel";
}
