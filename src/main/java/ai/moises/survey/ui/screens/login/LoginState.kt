/*
 * Immutable login screen flags; as a data class, changes are made by copying with new values.
 */
package ai.moises.survey.ui.screens.login

data class LoginState(
    val signInSuccessful: Boolean = false,
    val loadingNavigation: Boolean = true,
    val loadingGoogle: Boolean = false,
    val loadingTerms: Boolean = true,
    val termsAccepted: Boolean = true,
)
