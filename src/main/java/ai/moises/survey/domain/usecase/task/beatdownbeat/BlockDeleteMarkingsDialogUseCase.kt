/*
 * Sets the repository's markingDeleteShow flag to false, which
 * ShouldShowDeleteMarkingsDialogUseCase then returns.
 */
package ai.moises.survey.domain.usecase.task.beatdownbeat

import ai.moises.survey.domain.repository.UserRepository
import javax.inject.Inject

class BlockDeleteMarkingsDialogUseCase @Inject constructor(
    private val userRepository: UserRepository
) {
    operator fun invoke() {
        userRepository.markingDeleteShow = false
    }
}
