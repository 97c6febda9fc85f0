package ai.moises.survey.domain.usecase

import ai.moises.survey.domain.model.Batch
import ai.moises.survey.domain.repository.SurveyRepository
import javax.inject.Inject

class GetBatchByIdUseCase @Inject constructor(
    private val surveyRepository: SurveyRepository
) {

    /**
     * Returns the first batch with a matching id, or null; loads the whole batch list on every
     * call.
     */
    operator fun invoke(batchId: String): Batch? {
        return surveyRepository.getUserBatches().find { batch -> batch.id == batchId }
    }

}
