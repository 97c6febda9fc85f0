/*
 * Signs users in with Google through Credential Manager and Firebase Auth, and reports who is
 * signed in. signIn asks Credential Manager for a Google ID token, turns it into a Firebase
 * credential and signs in with it, then maps the Firebase user into UserData wrapped in a
 * SignInResult. isUserLoggedIn and getSignedInUser both read the Firebase current user that
 * sign-in leaves behind, and getSignedInUser does so only after a forced token refresh succeeds.
 * signOut clears the Credential Manager state before calling Firebase sign-out. Caught failures go
 * to Crashlytics and Timber.
 */
package ai.moises.survey.data.util.signin

import ai.moises.survey.R
import ai.moises.survey.util.analytics.AuthEvent
import ai.moises.survey.util.analytics.Logger
import android.content.Context
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.firebase.Firebase
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.auth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import timber.log.Timber

class GoogleAuthUiClient @Inject constructor(
    private val credentialManager: CredentialManager
) {
    private val auth = Firebase.auth

    suspend fun signIn(activityContext: Context): SignInResult {
        val authCredential = try {
            val signInWithGoogleOption = buildSignInRequest(activityContext)

            credentialManager.getCredential(
                activityContext, signInWithGoogleOption
            )
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Timber.e(e)
            // Cancellation is rethrown so the calling coroutine still stops; any other failure
            // becomes null and is then handled by the type check below.
            if (e is CancellationException) throw e

            null
        }.let {
            val credential = it?.credential

            // A null response, or any credential other than a Google ID token, reaches the else
            // branch, and that exception leaves signIn uncaught because only the later try block
            // turns errors into a SignInResult.
            if (credential is CustomCredential &&
                credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL
            ) {
                val googleIdToken =
                    GoogleIdTokenCredential.createFrom(credential.data).idToken
                // The second argument is the access token, so only the ID token is passed to
                // Firebase.
                GoogleAuthProvider.getCredential(googleIdToken, null)
            } else {
                throw RuntimeException("Received an invalid credential type")
            }
        }

        return try {
            try {
                val authResult = auth.signInWithCredential(authCredential).await()
                val user = authResult.user
                Logger.identify(user?.uid)

                // If Firebase returns no user, data stays null while errorMessage is also null.
                val userData = user?.run {
                    UserData(
                        userId = uid,
                        username = displayName,
                        userEmail = email,
                        profilePictureUrl = photoUrl?.toString()
                    )
                }

                SignInResult(
                    data = userData,
                    errorMessage = null
                )
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Timber.e(e)
                if (e is CancellationException) throw e

                SignInResult(
                    data = null,
                    errorMessage = e.message
                )
            }
        } finally {
            // Runs after success, a caught failure or cancellation, so the Login event is sent for
            // every attempt that reaches this block.
            Logger.sendEvent(AuthEvent.Login)
        }
    }

    /**
     * Besides returning the answer, each call with a signed-in user identifies that user to Logger
     * and stores their data through UserDataHelper.
     */
    fun isUserLoggedIn(): Boolean {
        val currentUser = auth.currentUser
        if (currentUser != null) {
            Logger.identify(currentUser.uid)
            UserDataHelper.saveUserData(
                UserData(
                    userId = currentUser.uid,
                    username = currentUser.displayName,
                    userEmail = currentUser.email,
                    profilePictureUrl = currentUser.photoUrl?.toString()
                )
            )
        }
        return currentUser != null
    }

    suspend fun signOut() {
        coroutineScope {
            try {
                // Runs concurrently, so a clear that hangs cannot block Firebase sign-out, and its
                // own errors are logged and then dropped.
                val signOutJob = launch {
                    try {
                        credentialManager.clearCredentialState(ClearCredentialStateRequest())
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        Timber.e(e)
                    }
                }

                // Give clearing the credential state up to a second before signing out
                delay(1000)

                // The wait is a full second even when clearing finishes early, and a clear that is
                // still running is cancelled so coroutineScope does not wait for it.
                if (signOutJob.isActive) {
                    signOutJob.cancel()
                }

                auth.signOut()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Timber.e(e)
            }
        }
    }

    /**
     * Forces a token refresh on the IO dispatcher first, so a session whose token cannot be
     * refreshed yields null instead of the cached user.
     */
    suspend fun getSignedInUser(): UserData? = withContext(Dispatchers.IO) {
        try {
            getIdToken(true)?.let {
                auth.currentUser?.run {
                    UserData(
                        userId = uid,
                        username = displayName,
                        userEmail = email,
                        profilePictureUrl = photoUrl?.toString()
                    )
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        }
    }

    /**
     * Returns null when nobody is signed in or the finished task carries no token.
     */
    suspend fun getIdToken(forceRefresh: Boolean): String? =
        auth.currentUser?.getIdToken(forceRefresh)?.await()?.token

    private fun buildSignInRequest(activityContext: Context): GetCredentialRequest {
        // The server client ID comes from the web_client_id string resource.
        val signInWithGoogleOption = GetSignInWithGoogleOption.Builder(
            serverClientId = activityContext.getString(R.string.web_client_id)
        ).build()
        return GetCredentialRequest.Builder()
            .addCredentialOption(signInWithGoogleOption)
            .build()
    }
}
