/*
 * Holds TermsViewModel's fully qualified class name as the lazy map key for the binds entry.
 */
package ai.moises.survey.ui.screens.terms;

public final class TermsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ai.moises.survey.ui.screens.terms.TermsViewModel";

  static TermsViewModel keepFieldType;
}
