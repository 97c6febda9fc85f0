/*
 * Shows a single task through TaskScreen once the view model has resolved both its batch and task,
 * and adapts TaskScreen's callbacks to the caller's navigation lambdas.
 */
package ai.moises.survey.ui.screens.task

import ai.moises.survey.domain.model.Batch
import ai.moises.survey.domain.model.Task
import ai.moises.survey.util.analytics.BatchEvent
import ai.moises.survey.util.analytics.Logger
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel

@Composable
fun DefaultTaskScreen(
    model: DefaultTaskViewModel = hiltViewModel(),
    navigateBack: () -> Unit,
    navigateBackAdmin: () -> Unit,
    navigateEnd: () -> Unit,
    navigateNext: (String) -> Unit,
) {
    // Composes nothing while either lookup returned null.
    val batch = model.batch ?: return
    val task = model.task ?: return

    // Closing logs a TaskClosed event before leaving, then admin batches go to the admin back
    // destination; the next task is forwarded by id only.
    TaskScreen(
        task = task,
        batch = batch,
        defaultTaskScreen = true,
        navigateBack = {
            Logger.sendEvent(BatchEvent.TaskClosed(batch.id, task.id))
            if (batch.admin) navigateBackAdmin() else navigateBack()
        },
        navigateEnd = navigateEnd,
        navigateNext = { newTask -> navigateNext(newTask.id) })
}
