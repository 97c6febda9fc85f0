package ai.moises.survey.ui.screens.task.beatdownbeat;

/**
 * A class to access the keepFieldType and lazyClassKeyName.
 */
public final class BeatDownBeatViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static BeatDownBeatViewModel keepFieldType;

  /**
   * Must equal the view model's fully qualified name, because the key is matched by it.
   */
  public static String lazyClassKeyName = "ai.moises.survey.ui.screens.task.beatdownbeat.BeatDownBeatViewModel";
}
