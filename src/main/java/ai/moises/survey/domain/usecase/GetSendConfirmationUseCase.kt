/*
 * Returns the repository's sendConfirmation flag unchanged, with no default or extra logic here.
 */
package ai.moises.survey.domain.usecase

import ai.moises.survey.domain.repository.UserRepository
import javax.inject.Inject

class GetSendConfirmationUseCase @Inject constructor(
    private val  userRepository: UserRepository
) {
    operator fun invoke(): Boolean{
        return userRepository.sendConfirmation
    }
}
