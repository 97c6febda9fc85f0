/*
 * Runs a suspending API call on the IO dispatcher and returns its value as Success. Any thrown
 * Exception is recorded in Crashlytics, logged with Timber, then converted by handleException.
 */
package ai.moises.survey.data.remote.util.network

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

suspend inline fun <T> safeApiCall(
    crossinline apiCall: suspend CoroutineScope.() -> T
): NetworkResult<T> {
    return withContext(Dispatchers.IO) {
        try {
            NetworkResult.Success(apiCall())
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Timber.e(e)
            NetworkResult.handleException(e)
        }
    }
}
