/*
 * Triggers the survey repository's report category fetch and returns nothing, so callers cannot
 * see whether it succeeded.
 */
package ai.moises.survey.domain.usecase.batches

import ai.moises.survey.domain.repository.SurveyRepository
import javax.inject.Inject

class UpdateReportCategoriesUseCase @Inject constructor(
    private val surveyRepository: SurveyRepository,
) {
    suspend operator fun invoke() {
        surveyRepository.fetchReportCategories()
    }
}
