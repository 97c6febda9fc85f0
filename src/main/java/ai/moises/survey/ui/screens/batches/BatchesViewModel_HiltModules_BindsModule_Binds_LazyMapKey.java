/*
 * Records BatchesViewModel's fully qualified name as a string and a static field of that type.
 */
package ai.moises.survey.ui.screens.batches;

public final class BatchesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ai.moises.survey.ui.screens.batches.BatchesViewModel";

  static BatchesViewModel keepFieldType;
}
