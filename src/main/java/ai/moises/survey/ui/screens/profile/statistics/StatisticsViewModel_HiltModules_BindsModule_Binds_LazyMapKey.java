/*
 * Holds the class name string that serves as the lazy map key for the BindsModule binding.
 */
package ai.moises.survey.ui.screens.profile.statistics;

public final class StatisticsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static StatisticsViewModel keepFieldType;

  public static String lazyClassKeyName = "ai.moises.survey.ui.screens.profile.statistics.StatisticsViewModel";
}
