/*
 * Triggers the user repository's user data update and hands no result back to the caller.
 */
package ai.moises.survey.domain.usecase.batches

import ai.moises.survey.domain.repository.UserRepository
import javax.inject.Inject

class UpdateUserDataUseCase @Inject constructor(
    private val userRepository: UserRepository,
) {
    suspend operator fun invoke() {
        userRepository.updateUserData()
    }
}
