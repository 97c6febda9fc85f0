/*
 * Passes each new push token to the user repository and blocks the callback on the IO dispatcher
 * until that update returns or throws.
 */
package ai.moises.survey.ui.util.messaging

import ai.moises.survey.domain.repository.UserRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

@AndroidEntryPoint
class AppMessagingService : Hilt_AppMessagingService() {

    @Inject
    lateinit var userRepository: UserRepository

    override fun onNewToken(token: String) {
        // runBlocking keeps the caller's thread waiting until the IO work finishes.
        runBlocking(Dispatchers.IO) {
            try {
                userRepository.updateToken(token)
            } catch (e: Exception) {
                // Failures to update the token are ignored
            }
        }
    }
}
