/*
 * Turns one boolean into one of two survey repository calls that set or clear a batch's favorite
 * status.
 */
package ai.moises.survey.domain.usecase.batches

import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.domain.repository.SurveyRepository
import javax.inject.Inject

class SetFavoriteUseCase @Inject constructor(
    private val surveyRepository: SurveyRepository,
) {
    suspend operator fun invoke(batchId: String, favorite: Boolean): NetworkResult<Unit> {
        // A value of true calls addFavorite and false calls removeFavorite, and either result is
        // returned unchanged.
        return if (favorite) {
            surveyRepository.addFavorite(batchId)
        } else {
            surveyRepository.removeFavorite(batchId)
        }
    }
}
