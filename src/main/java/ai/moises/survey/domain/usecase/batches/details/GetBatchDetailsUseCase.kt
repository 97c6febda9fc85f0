/*
 * Returns the repository's shared batch-details StateFlow without transforming it, so every caller
 * observes the same current value, which may be null.
 */
package ai.moises.survey.domain.usecase.batches.details

import ai.moises.survey.domain.model.BatchDetails
import ai.moises.survey.domain.repository.SurveyRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.StateFlow

class GetBatchDetailsUseCase @Inject constructor(
    private val surveyRepository: SurveyRepository
) {
    operator fun invoke(): StateFlow<BatchDetails?> = surveyRepository.batchDetails
}
