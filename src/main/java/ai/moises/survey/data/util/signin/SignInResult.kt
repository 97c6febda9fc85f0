/*
 * Holds a sign-in outcome: user data on success, or an error message on failure.
 */
package ai.moises.survey.data.util.signin

data class SignInResult(
    val data: UserData?,
    val errorMessage: String?
)
