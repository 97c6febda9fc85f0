/*
 * Passes a position-status request for one batch and one worker straight to SurveyRepository.
 */
package ai.moises.survey.domain.usecase.task.review

import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.domain.model.PositionStatus
import ai.moises.survey.domain.repository.SurveyRepository
import javax.inject.Inject

class GetPositionsStatusesUseCase @Inject constructor(
    private val surveyRepository: SurveyRepository
) {
    /**
     * The repository's NetworkResult is returned unchanged, so callers handle failures themselves.
     */
    suspend operator fun invoke(batchId: String, workerId: String): NetworkResult<List<PositionStatus>> =
        surveyRepository.getPositionsStatuses(batchId, workerId)
}
