/*
 * Builds the discard-and-skip button, which stays disabled until state.reported is true. A click
 * closes the dialog and sends the task's result. One sendResult callback asks for the task after
 * info.id and moves to it. The other stops the players and opens the end screen.
 */
package ai.moises.survey.ui.screens.task

import ai.moises.survey.domain.model.Task

import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun TaskScreenSkipButton(
    viewModel: TaskViewModel,
    info: Task,
    review: Boolean,
    navigateNext: (Task) -> Unit,
    navigateEndScreen: () -> Unit,
    state: TaskState,
    showDialog: MutableState<Boolean>,
    onFatalError: () -> Unit
) {
    // Remembering the handler lets recompositions reuse one lambda until one of the listed keys
    // changes.
    val onClick = remember(viewModel, info, review, navigateNext, navigateEndScreen) {
        {
            showDialog.value = false
            viewModel.sendResult(
                info,
                review,
                true,
                {
                    // A found task goes to navigateNextScreen, and a failed lookup calls
                    // onFatalError.
                    viewModel.getNextTask(
                        info.id,
                        { nextTask ->
                            navigateNextScreen(navigateNext, viewModel, nextTask)
                        },
                        onFatalError
                    )
                },
                // The last task stops its players before BatchEnd, as a send does.
                { viewModel.clearPlayers(); navigateEndScreen() }
            )
        }
    }
    Button(
        onClick,
        enabled = state.reported,
        content = { TaskScreenDiscardContent(state) }
    )
}
