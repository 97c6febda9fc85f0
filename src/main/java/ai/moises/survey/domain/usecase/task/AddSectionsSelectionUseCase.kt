package ai.moises.survey.domain.usecase.task

import ai.moises.survey.domain.repository.UserRepository
import javax.inject.Inject

class AddSectionsSelectionUseCase @Inject constructor(
    private val userRepository: UserRepository
) {
    /**
     * Stores the layers shown for this batch, so its next task starts with them.
     */
    suspend operator fun invoke(batchId: String, layers: List<String>) {
        userRepository.addSectionsSelection(batchId, layers)
    }
}
