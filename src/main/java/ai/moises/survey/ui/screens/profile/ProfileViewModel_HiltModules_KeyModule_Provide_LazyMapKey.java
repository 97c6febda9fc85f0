/*
 * Gives ProfileViewModel's full class name as the string key for the KeyModule entry.
 */
package ai.moises.survey.ui.screens.profile;

public final class ProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ProfileViewModel keepFieldType;

  public static String lazyClassKeyName = "ai.moises.survey.ui.screens.profile.ProfileViewModel";
}
