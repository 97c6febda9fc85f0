/*
 * Names LoginViewModel by its full class name for the BindsModule lazy map key.
 */
package ai.moises.survey.ui.screens.login;

public final class LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LoginViewModel keepFieldType;

  public static String lazyClassKeyName = "ai.moises.survey.ui.screens.login.LoginViewModel";
}
