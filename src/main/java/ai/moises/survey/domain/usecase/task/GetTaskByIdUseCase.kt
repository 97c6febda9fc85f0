/*
 * Looks up a task by id in the repository's task list, returning the first match or null.
 */
package ai.moises.survey.domain.usecase.task

import ai.moises.survey.domain.model.Task
import ai.moises.survey.domain.repository.SurveyRepository
import javax.inject.Inject

class GetTaskByIdUseCase @Inject constructor(
    private val surveyRepository: SurveyRepository
) {
    operator fun invoke(id: String): Task? {
        return surveyRepository.getTasks().find { it.id == id }
    }
}
