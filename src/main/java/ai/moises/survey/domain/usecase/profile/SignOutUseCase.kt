package ai.moises.survey.domain.usecase.profile

import ai.moises.survey.domain.repository.UserRepository
import ai.moises.survey.util.analytics.AuthEvent
import ai.moises.survey.util.analytics.Logger
import javax.inject.Inject

/**
 * Use case for signing the user out, logging the event and resetting analytics.
 */
class SignOutUseCase @Inject constructor(
    private val userRepository: UserRepository
) {
    suspend operator fun invoke() {
        // The logout event is sent before Logger.reset(), so it goes out before analytics state is
        // cleared.
        Logger.sendEvent(AuthEvent.Logout)
        Logger.reset()
        userRepository.logout()
    }
}
