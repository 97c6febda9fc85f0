/*
 * Decodes the DefaultTask route from saved navigation state and looks up its batch and task once,
 * when the view model is created.
 */
package ai.moises.survey.ui.screens.task

import ai.moises.survey.domain.model.Batch
import ai.moises.survey.domain.model.Task
import ai.moises.survey.domain.usecase.GetBatchByIdUseCase
import ai.moises.survey.domain.usecase.task.GetTaskByIdUseCase
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.toRoute
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class DefaultTaskViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    getTaskById: GetTaskByIdUseCase,
    getBatchById: GetBatchByIdUseCase,

) : ViewModel() {

    /**
     * Works only when the screen was reached through the DefaultTask route.
     */
    val defaultTask = savedStateHandle.toRoute<DefaultTask>()
    /**
     * Read once at construction, not observed; either may be null, which the screen checks.
     */
    val batch = getBatchById(defaultTask.batchId)
    val task =  getTaskById(defaultTask.taskId)
}
