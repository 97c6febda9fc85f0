package ai.moises.survey.domain.usecase

import ai.moises.survey.domain.model.Batch
import ai.moises.survey.domain.repository.SurveyRepository
import javax.inject.Inject

class GetBatchByIdUseCase @Inject constructor(
    private val surveyRepository: SurveyRepository
) {

    /**
     * Returns the first cached batch with a matching id, or null.
     */
    operator fun invoke(batchId: String): Batch? {
        return surveyRepository.userBatches.find { batch -> batch.id == batchId }
    }

}
