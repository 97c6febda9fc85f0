/*
 * Two fixed analytics events, login and logout, each carrying BaseEvent's shared parameters.
 */
package ai.moises.survey.util.analytics

sealed class AuthEvent(override val name: String) : BaseEvent(name) {
    data object Login : AuthEvent("login")
    data object Logout : AuthEvent("logout")
}
