/*
 * Passes a batch id straight to the survey repository's batch details request and returns that
 * result, which carries no data on success.
 */
package ai.moises.survey.domain.usecase.batches

import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.domain.repository.SurveyRepository
import javax.inject.Inject

class FetchBatchDetailsUseCase @Inject constructor(
    private val surveyRepository: SurveyRepository,
) {
    suspend operator fun invoke(batchId: String): NetworkResult<Unit> {
        return surveyRepository.getBatchDetails(batchId)
    }
}
