/*
 * Keeps session and preference state in a private SharedPreferences file: the ID token, a device
 * token, several boolean flags and a reported slug. getIdToken serves the cached token unless the
 * caller asks for a refresh or none is cached. In those cases it gets a fresh token from
 * GoogleAuthUiClient and stores it. Every setter uses commit, so the write is on disk when the
 * call returns. clearLocalData drops the session keys but keeps terms acceptance and the slug.
 */
package ai.moises.survey.data.local

import ai.moises.survey.R
import ai.moises.survey.data.util.signin.GoogleAuthUiClient
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import timber.log.Timber

class LocalDataSource @Inject constructor(
    @ApplicationContext context: Context,
    private val googleAuthUiClient: GoogleAuthUiClient
) {
    private val sharedPref: SharedPreferences = context.getSharedPreferences(
        context.getString(R.string.preference_file_key), Context.MODE_PRIVATE
    )

    fun clearLocalData() {
        val editor = sharedPref.edit()
        // This apply is Kotlin's scope function and returns the editor, so the commit() after the
        // block writes synchronously. After clearing, getSendConfirmation and getMarkingDeleteShow
        // fall back to true and getHasSkills to false.
        editor.apply {
            remove(TOKEN)
            remove(MARKING_DELETE_SHOW)
            remove(SEND_CONFIRMATION)
            remove(DEVICE_TOKEN)
            remove(HAS_SKILLS)
        }.commit()
    }

    /**
     * With refresh=false and a stored "abc", it returns "abc" without a remote call. With
     * refresh=true, or nothing stored, it fetches and stores the result, even null, and returns
     * it.
     */
    suspend fun getIdToken(refresh: Boolean): String? {
        val token = sharedPref.getString(TOKEN, null)
        if (refresh || token == null) {
            val idToken = googleAuthUiClient.getIdToken(true)
            setIdToken(idToken)
            return idToken
        }
        Timber.d("token: cached token used")
        return token
    }

    /**
     * Putting null removes the key, so the next getIdToken fetches a new token.
     */
    fun setIdToken(token: String?) {
        sharedPref.edit(commit = true) {
            putString(TOKEN, token)
        }
    }

    fun setDeviceToken(token: String?) {
        sharedPref.edit(commit = true) {
            putString(DEVICE_TOKEN, token)
        }
    }

    fun getDeviceToken(): String? = sharedPref.getString(DEVICE_TOKEN, null)

    fun setTermsAcceptance(acceptance: Boolean) {
        sharedPref.edit(commit = true) {
            putBoolean(ACCEPTANCE, acceptance)
        }
    }

    fun getTermsAcceptance(): Boolean {
        return sharedPref.getBoolean(ACCEPTANCE, false)
    }

    fun setSendConfirmation(needsConfirmation: Boolean) {
        sharedPref.edit(commit = true) {
            putBoolean(SEND_CONFIRMATION, needsConfirmation)
        }
    }

    fun getSendConfirmation(): Boolean {
        // Defaults to true until it is explicitly set to false.
        return sharedPref.getBoolean(SEND_CONFIRMATION, true)
    }

    fun setMarkingDeleteShow(show: Boolean) {
        sharedPref.edit(commit = true) {
            putBoolean(MARKING_DELETE_SHOW, show)
        }
    }

    fun getMarkingDeleteShow(): Boolean {
        return sharedPref.getBoolean(MARKING_DELETE_SHOW, true)
    }

    fun setAutomaticallyReportedSlug(slug: String) {
        sharedPref.edit(commit = true) {
            putString(AUTOMATICALLY_REPORTED_SLUG, slug)
        }
    }

    /**
     * Returns "" when the slug was never set.
     */
    fun getAutomaticallyReportedSlug(): String {
        return sharedPref.getString(AUTOMATICALLY_REPORTED_SLUG, "").orEmpty()
    }

    fun setHasSkills(hasSkills: Boolean) {
        sharedPref.edit(commit = true) {
            putBoolean(HAS_SKILLS, hasSkills)
        }
    }

    fun getHasSkills(): Boolean {
        return sharedPref.getBoolean(HAS_SKILLS, false)
    }

    /**
     * These are the stored key names; renaming one orphans the value already saved under the old
     * name.
     */
    companion object {
        const val TOKEN = "TOKEN"
        const val MARKING_DELETE_SHOW = "MARKING_DELETE_SHOW"
        const val ACCEPTANCE = "ACCEPTANCE"
        const val SEND_CONFIRMATION = "SEND_CONFIRMATION"
        const val DEVICE_TOKEN = "DEVICE_TOKEN"
        const val AUTOMATICALLY_REPORTED_SLUG = "AUTOMATICALLY_REPORTED_SLUG"
        const val HAS_SKILLS = "HAS_SKILLS"
    }
}
