/*
 * Pairs the view model's fully qualified name, used as the BindsModule lazy key, with a typed
 * field.
 */
package ai.moises.survey.ui.screens.batches.details;

public final class ReviewDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ReviewDetailsViewModel keepFieldType;

  public static String lazyClassKeyName = "ai.moises.survey.ui.screens.batches.details.ReviewDetailsViewModel";
}
