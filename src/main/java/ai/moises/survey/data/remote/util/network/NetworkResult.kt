/*
 * Wraps the outcome of a remote call as either a value or an exception, and turns thrown
 * exceptions into NetworkException subclasses. Callers change successes with map and read values
 * with dataOrNull, while safeApiCall builds errors through handleException.
 */
package ai.moises.survey.data.remote.util.network

import ai.moises.survey.domain.model.ErrorResponse
import com.google.gson.Gson
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

sealed class NetworkResult<out T> {
    data class Success<T>(val data: T) : NetworkResult<T>()
    data class Error(val exception: Exception) : NetworkResult<Nothing>()

    /**
     * Only Success runs transform; an Error is rebuilt with the same exception so its type can
     * widen to NetworkResult<R>.
     */
    suspend fun <R> map(transform: suspend (T) -> R): NetworkResult<R> {
        return when (this) {
            is Success -> Success(transform(data))
            is Error -> Error(exception)
        }
    }

    /**
     * Gives null for any Error, so a caller that needs the cause must check for Error itself.
     */
    fun dataOrNull(): T? {
        return (this as? Success)?.data
    }

    companion object {
        fun <T> handleException(e: Exception): NetworkResult<T> {
            // Branch order matters: SocketTimeoutException and UnknownHostException are
            // IOException subclasses, so they must come before the general IOException branch.
            return when (e) {
                is HttpException -> {
                    // Prefers the detail field of a JSON error body, then the HTTP status message.
                    // Any failure while reading or parsing the body also falls back to the status
                    // message, and a null result becomes the fixed text.
                    val errorDetail = try {
                        val gson = Gson()
                        val errorResponse = gson.fromJson(
                            e.response()?.errorBody()?.string(),
                            ErrorResponse::class.java
                        )
                        errorResponse.detail ?: e.message()
                    } catch (ex: Throwable) {
                        e.message()
                    } ?: "An unexpected error has occurred"

                    // For example, 404 gives NotFound, 502 gives ServerError, and 429 falls
                    // through to Unknown.
                    when (e.code()) {
                        401 -> Error(
                            NetworkException.Unauthorized(
                                errorDetail
                            )
                        )

                        403 -> Error(
                            NetworkException.Forbidden(
                                errorDetail
                            )
                        )

                        404 -> Error(
                            NetworkException.NotFound(
                                errorDetail
                            )
                        )

                        500,
                        502,
                        503,
                        504 -> Error(
                            NetworkException.ServerError(
                                errorDetail
                            )
                        )

                        else -> Error(NetworkException.Unknown(errorDetail))
                    }
                }

                is SocketTimeoutException -> Error(NetworkException.Timeout(e.message))
                is UnknownHostException -> Error(NetworkException.NoInternet(e.message))
                is IOException -> Error(NetworkException.NoInternet(e.message))
                else -> Error(NetworkException.Unknown(e.message))
            }
        }
    }
}
