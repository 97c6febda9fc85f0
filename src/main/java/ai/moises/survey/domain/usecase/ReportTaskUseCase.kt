/*
 * Sends a report for a task to the survey repository and returns its NetworkResult.
 */
package ai.moises.survey.domain.usecase

import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.domain.model.TaskReport
import ai.moises.survey.domain.repository.SurveyRepository
import javax.inject.Inject

class ReportTaskUseCase @Inject constructor(
    private val surveyRepository: SurveyRepository
) {

    /**
     * With automatic set to true, the category becomes the repository's automaticReportSlug and
     * the other fields are kept. copy leaves the caller's report untouched.
     */
    suspend operator fun invoke(taskId: String, taskReport: TaskReport = TaskReport("", "", ""), automatic: Boolean = false): NetworkResult<String> {
        return surveyRepository.reportTask(taskId = taskId, taskReport = taskReport.copy(
            category = if(automatic) surveyRepository.automaticReportSlug else taskReport.category))
    }

}
