package ai.moises.survey.domain.usecase.profile

import ai.moises.survey.domain.repository.UserRepository
import javax.inject.Inject

/**
 * Use case for storing whether a confirmation is needed.
 */
class SetSendConfirmationUseCase @Inject constructor(
    private val userRepository: UserRepository
) {
    /**
     * Not a suspend function, so the repository write runs directly on the caller's thread.
     */
    operator fun invoke(
        needsConfirmation: Boolean
    ) {
        userRepository.sendConfirmation = needsConfirmation
    }
}
