/*
 * Starts Google sign-in through the auth UI client and returns its SignInResult.
 */
package ai.moises.survey.domain.usecase

import ai.moises.survey.data.util.signin.GoogleAuthUiClient
import ai.moises.survey.data.util.signin.SignInResult
import android.content.Context
import javax.inject.Inject

/**
 * Keeps no state of its own; every call goes straight to the injected client.
 */
class SignInUseCase @Inject constructor(
    private val googleAuthUiClient: GoogleAuthUiClient
) {

    /**
     * activityContext is handed unchanged to the auth client.
     */
    suspend operator fun invoke(activityContext: Context): SignInResult = googleAuthUiClient.signIn(activityContext)

}
