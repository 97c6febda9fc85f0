package ai.moises.survey.ui.screens.task.review;

/**
 * Stores the key as a class name string, so the entry is matched without loading the class early.
 */
public final class ReviewManagerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Keeps {@link ReviewManagerViewModel} referenced from this class.
   */
  static ReviewManagerViewModel keepFieldType;

  /**
   * Name of the class used as the lazy map key.
   */
  public static String lazyClassKeyName = "ai.moises.survey.ui.screens.task.review.ReviewManagerViewModel";
}
