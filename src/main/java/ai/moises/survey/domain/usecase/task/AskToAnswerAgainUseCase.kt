/*
 * Asks, through the survey repository, that the result with this id be answered again with a
 * comment, returning the network outcome.
 */
package ai.moises.survey.domain.usecase.task

import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.domain.repository.SurveyRepository
import javax.inject.Inject

class AskToAnswerAgainUseCase @Inject constructor(
    private val surveyRepository: SurveyRepository,
) {
    suspend operator fun invoke(resultId: String, comment: String): NetworkResult<Unit> {
        return surveyRepository.askAnswerAgain(resultId, comment)
    }
}
