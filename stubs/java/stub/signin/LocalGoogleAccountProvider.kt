// Stand-in for the Google account picker behind CredentialManager.getCredential (a sign-in
// service that can't be had here). The credential library finds it through the app manifest, as
// it finds Play services' provider, and it answers with a Google ID token credential for one
// local account: the Java system property google.account (default user@example.com). The token
// is unsigned; the Firebase Auth stand-in and the local API replacement read its claims.
package stub.signin

import android.content.Context
import android.os.CancellationSignal
import android.util.Base64
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CreateCredentialRequest
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CredentialProvider
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.CreateCredentialUnsupportedException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import java.util.concurrent.Executor
import org.json.JSONObject

class LocalGoogleAccountProvider(@Suppress("UNUSED_PARAMETER") context: Context) : CredentialProvider {

    override fun isAvailableOnDevice(): Boolean = true

    override fun onGetCredential(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>,
    ) {
        val option = request.credentialOptions.filterIsInstance<GetSignInWithGoogleOption>().firstOrNull()
        if (option == null) {
            executor.execute { callback.onError(NoCredentialException("Only Sign in with Google is offered")) }
            return
        }
        val email = System.getProperty("google.account", "user@example.com")!!
        val name = email.substringBefore('@').replaceFirstChar { it.uppercase() }
        val claims = JSONObject().put("sub", email).put("email", email).put("name", name).put("aud", option.serverClientId)
        val token = part("""{"alg":"none"}""") + "." + part(claims.toString()) + ".local"
        val credential = GoogleIdTokenCredential.Builder().setId(email).setIdToken(token).setDisplayName(name).build()
        executor.execute { callback.onResult(GetCredentialResponse(credential)) }
    }

    override fun onClearCredential(
        request: ClearCredentialStateRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<Void?, ClearCredentialException>,
    ) {
        executor.execute { callback.onResult(null) }
    }

    override fun onCreateCredential(
        context: Context,
        request: CreateCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>,
    ) {
        executor.execute { callback.onError(CreateCredentialUnsupportedException("Only sign-in is offered")) }
    }

    private fun part(json: String) =
        Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
}
