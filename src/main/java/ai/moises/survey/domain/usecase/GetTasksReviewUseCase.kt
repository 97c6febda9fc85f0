/*
 * Loads tasks for review. Without a batch id, it wraps the repository's getTasks() list in
 * Success. With one, it requests review tasks for a worker at the given positions.
 */
package ai.moises.survey.domain.usecase

import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.domain.model.Task
import ai.moises.survey.domain.repository.SurveyRepository
import javax.inject.Inject

class GetTasksReviewUseCase @Inject constructor(
    private val surveyRepository: SurveyRepository
) {

    /**
     * positionList defaults to a single position, 1.
     */
    suspend operator fun invoke(
        batchId: String? = null,
        workerId: String? = null,
        positionList: List<Int> = listOf(1)
    ): NetworkResult<List<Task>> {
        return if (batchId == null){
            NetworkResult.Success(surveyRepository.getTasks())
        } else {
            // When workerId is null, the id of the first entry from getWorkersAnswerAmount is
            // used, converted with toString.
            surveyRepository.getNextTaskReview(
                batchId = batchId,
                workerId = workerId ?: surveyRepository.getWorkersAnswerAmount(batchId = batchId).dataOrNull()?.firstOrNull()?.id.toString(),
                positionList = positionList
            )
        }
    }

}
