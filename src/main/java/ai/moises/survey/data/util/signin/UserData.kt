/*
 * Immutable profile of a signed-in user; only the user ID is required.
 */
package ai.moises.survey.data.util.signin

data class UserData(
    val userId: String,
    val username: String?,
    val userEmail: String?,
    val profilePictureUrl: String?
)
