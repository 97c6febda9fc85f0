/*
 * Forwards a worker-details request for one batch to the survey repository and returns its
 * NetworkResult unchanged, leaving success and failure handling to the caller.
 */
package ai.moises.survey.domain.usecase.batches.details

import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.domain.model.WorkerDetails
import ai.moises.survey.domain.repository.SurveyRepository

import java.time.LocalDate

import javax.inject.Inject

class GetWorkersDetailsUseCase @Inject constructor(
    private val surveyRepository: SurveyRepository
) {
    /**
     * Either date may be null; nulls are passed through as given, so how an open-ended range is
     * treated is left to the repository.
     */
    suspend operator fun invoke(
        batchId: String,
        startDate: LocalDate?,
        endDate: LocalDate?
    ): NetworkResult<List<WorkerDetails>> =
        surveyRepository.getWorkersDetails(
            batchId = batchId,
            startDate = startDate,
            endDate = endDate
        )
}
