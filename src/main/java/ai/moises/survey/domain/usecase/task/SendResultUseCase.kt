/*
 * Submits a finished task response through the survey repository and returns its network result,
 * leaving success and failure handling to the caller.
 */
package ai.moises.survey.domain.usecase.task

import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.domain.model.TaskResponse
import ai.moises.survey.domain.repository.SurveyRepository
import javax.inject.Inject

class SendResultUseCase @Inject constructor(
    private val surveyRepository: SurveyRepository
) {
    suspend operator fun invoke(result: TaskResponse): NetworkResult<Unit> {
        return surveyRepository.sendResult(result)
    }
}
