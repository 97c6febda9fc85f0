package ai.moises.survey.ui.screens.task.lyricsalignment;

/**
 * Keeps the key as a class name string, so the map entry can be matched without loading the class
 * early.
 */
public final class LyricsAlignmentViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Keeps {@link LyricsAlignmentViewModel} referenced from this class.
   */
  static LyricsAlignmentViewModel keepFieldType;

  /**
   * Name of the class used as the lazy map key.
   */
  public static String lazyClassKeyName = "ai.moises.survey.ui.screens.task.lyricsalignment.LyricsAlignmentViewModel";
}
