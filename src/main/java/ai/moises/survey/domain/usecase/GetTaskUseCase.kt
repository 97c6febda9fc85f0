/*
 * Fetches the next task of a batch from the survey repository and passes its NetworkResult through
 * unchanged.
 */
package ai.moises.survey.domain.usecase

import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.domain.model.Task
import ai.moises.survey.domain.repository.SurveyRepository
import javax.inject.Inject

class GetTaskUseCase @Inject constructor(
    private val surveyRepository: SurveyRepository
) {

    /**
     * currentId defaults to null and is forwarded as-is alongside batchId.
     */
    suspend operator fun invoke(batchId: String, currentId: String? = null): NetworkResult<Task> {
        return surveyRepository.getNextTask(batchId, currentId)
    }

}
