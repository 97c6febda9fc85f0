/*
 * Asks the survey repository for the user's batches and returns its network result unchanged, so
 * callers handle success and failure themselves.
 */
package ai.moises.survey.domain.usecase.batches

import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.domain.model.Batch
import ai.moises.survey.domain.repository.SurveyRepository
import javax.inject.Inject

class GetBatchesUseCase @Inject constructor(
    private val surveyRepository: SurveyRepository,
) {
    suspend operator fun invoke(): NetworkResult<List<Batch>> {
        return surveyRepository.getUserBatches()
    }
}
