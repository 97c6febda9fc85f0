// Stand-in for Firebase Auth (not served): signs in locally with the Google ID token that the
// credential step hands over, keeps the signed-in user in the app's preferences, and gives that
// token back from getIdToken, for the local API replacement to map to the user.
package com.google.firebase.auth

import android.content.Context
import android.net.Uri
import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import org.json.JSONObject

val Firebase.auth: FirebaseAuth
    get() = FirebaseAuth.getInstance()

class AuthCredential internal constructor(val idToken: String)

object GoogleAuthProvider {
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential =
        AuthCredential(requireNotNull(idToken) { "No Google ID token" })
}

class GetTokenResult(val token: String?)

class AuthResult(val user: FirebaseUser?)

class FirebaseUser internal constructor(private val idToken: String) {
    private val claims = JSONObject(
        String(Base64.decode(idToken.split(".")[1], Base64.URL_SAFE or Base64.NO_WRAP))
    )
    val uid: String = claims.getString("sub")
    val displayName: String? = claims.optString("name").ifEmpty { null }
    val email: String? = claims.optString("email").ifEmpty { null }
    val photoUrl: Uri? = null

    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> = Tasks.forResult(GetTokenResult(idToken))
}

class FirebaseAuth private constructor(context: Context) {
    private val preferences = context.getSharedPreferences("firebase_auth_stand_in", Context.MODE_PRIVATE)

    val currentUser: FirebaseUser?
        get() = preferences.getString(ID_TOKEN, null)?.let { FirebaseUser(it) }

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = try {
        val user = FirebaseUser(credential.idToken)
        preferences.edit().putString(ID_TOKEN, credential.idToken).apply()
        Tasks.forResult(AuthResult(user))
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    fun signOut() {
        preferences.edit().remove(ID_TOKEN).apply()
    }

    companion object {
        private const val ID_TOKEN = "id_token"

        /** The signed-in user lives in the app's preferences, so every instance shares it. */
        @JvmStatic
        fun getInstance(): FirebaseAuth = FirebaseAuth(FirebaseApp.getInstance().applicationContext)
    }
}
