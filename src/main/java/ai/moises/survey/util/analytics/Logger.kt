/*
 * Sends events to Firebase Analytics after turning int array params into strings, and keeps the
 * Firebase user ID in step across Analytics and Crashlytics.
 */
package ai.moises.survey.util.analytics

import android.os.Bundle
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

object Logger {
    fun sendEvent(event: BaseEvent) {
        try {
            // Copying the bundle means the array rewriting below leaves the event's own params
            // untouched.
            val params = Bundle(event.params)

            // Int arrays are logged in their string form
            params.keySet()?.forEach { key ->
                val value = params[key]
                if (value is IntArray) {
                    // This replaces the array under the same key, so intArrayOf(1, 2) becomes "[1,
                    // 2]".
                    params.putString(
                        key,
                        value.joinToString(prefix = "[", postfix = "]")
                    )
                }
            }

            Firebase.analytics.logEvent(event.name, params)
        } catch (error: OutOfMemoryError) {
            FirebaseCrashlytics.getInstance().recordException(error)
        }
    }

    fun identify(userId: String?) {
        Firebase.analytics.setUserId(userId)
        // Crashlytics takes a non-null ID, so a null user becomes an empty string.
        FirebaseCrashlytics.getInstance().setUserId(userId ?: "")
    }

    fun reset() {
        // This clears only the Analytics user ID; the Crashlytics ID set by identify stays.
        Firebase.analytics.setUserId(null)
    }
}
