/*
 * Asks the Google auth UI client whether a user is signed in, suspending until it answers.
 */
package ai.moises.survey.domain.usecase

import ai.moises.survey.data.util.signin.GoogleAuthUiClient
import javax.inject.Inject

class IsUserLoggedInUseCase @Inject constructor(
    private val googleAuthUiClient: GoogleAuthUiClient
) {
    suspend operator fun invoke(): Boolean = googleAuthUiClient.isUserLoggedIn()
}
