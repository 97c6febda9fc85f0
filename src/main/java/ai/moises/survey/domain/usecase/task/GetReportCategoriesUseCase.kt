/*
 * Returns the report categories the survey repository provides, with no filtering or caching in
 * this class.
 */
package ai.moises.survey.domain.usecase.task

import ai.moises.survey.data.remote.model.task.ReportCategory
import ai.moises.survey.domain.repository.SurveyRepository
import javax.inject.Inject

class GetReportCategoriesUseCase @Inject constructor(
    private val surveyRepository: SurveyRepository
) {
    suspend operator fun invoke(): List<ReportCategory> {
        return surveyRepository.getReportCategories()
    }
}
