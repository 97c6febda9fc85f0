/*
 * Typed failures for remote calls, each with an optional message; NetworkResult.handleException
 * picks the subclass from an HTTP status code or the type of an I/O exception.
 */
package ai.moises.survey.data.remote.util.network

sealed class NetworkException(message: String?) : Exception(message) {

    class NoInternet(message: String?) : NetworkException(message)

    class Timeout(message: String?) : NetworkException(message)

    class Unauthorized(message: String?) : NetworkException(message)

    class Forbidden(message: String?) : NetworkException(message)

    class NotFound(message: String?) : NetworkException(message)

    class ServerError(message: String?) : NetworkException(message)

    class Unknown(message: String?) : NetworkException(message)
}
