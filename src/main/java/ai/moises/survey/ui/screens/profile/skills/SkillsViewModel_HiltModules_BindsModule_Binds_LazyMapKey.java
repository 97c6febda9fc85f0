/*
 * Holds the class name string that serves as the lazy map key for the BindsModule binding.
 */
package ai.moises.survey.ui.screens.profile.skills;

public final class SkillsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SkillsViewModel keepFieldType;

  public static String lazyClassKeyName = "ai.moises.survey.ui.screens.profile.skills.SkillsViewModel";
}
