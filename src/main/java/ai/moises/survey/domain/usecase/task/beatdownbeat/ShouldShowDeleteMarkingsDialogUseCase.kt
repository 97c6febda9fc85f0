/*
 * Returns the markingDeleteShow flag that BlockDeleteMarkingsDialogUseCase clears, so callers
 * decide whether to show the dialog.
 */
package ai.moises.survey.domain.usecase.task.beatdownbeat

import ai.moises.survey.domain.repository.UserRepository
import javax.inject.Inject

class ShouldShowDeleteMarkingsDialogUseCase @Inject constructor(
    private val userRepository: UserRepository
) {
    operator fun invoke(): Boolean = userRepository.markingDeleteShow
}
