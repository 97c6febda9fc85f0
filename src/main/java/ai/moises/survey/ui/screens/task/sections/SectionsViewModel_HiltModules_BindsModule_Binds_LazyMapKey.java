/*
 * Holds SectionsViewModel's fully qualified class name as the lazy map key for the binds entry.
 */
package ai.moises.survey.ui.screens.task.sections;

public final class SectionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ai.moises.survey.ui.screens.task.sections.SectionsViewModel";

  static SectionsViewModel keepFieldType;
}
