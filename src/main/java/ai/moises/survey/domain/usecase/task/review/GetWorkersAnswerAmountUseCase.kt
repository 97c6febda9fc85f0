/*
 * Passes a request for one batch's workers and their answer amounts to SurveyRepository.
 */
package ai.moises.survey.domain.usecase.task.review

import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.domain.model.Worker
import ai.moises.survey.domain.repository.SurveyRepository
import javax.inject.Inject

class GetWorkersAnswerAmountUseCase @Inject constructor(
    private val surveyRepository: SurveyRepository
) {
    /**
     * The NetworkResult comes back as is, so callers handle any failure.
     */
    suspend operator fun invoke(batchId: String): NetworkResult<List<Worker>> =
        surveyRepository.getWorkersAnswerAmount(batchId)
}
