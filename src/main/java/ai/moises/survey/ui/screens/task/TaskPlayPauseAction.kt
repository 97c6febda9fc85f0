/*
 * Wraps TaskViewModel.playPause as a no-argument callback that calls it on each invocation.
 */
package ai.moises.survey.ui.screens.task

internal class TaskPlayPauseAction(
    private val viewModel: TaskViewModel,
) : () -> Unit {

    override fun invoke() {
        viewModel.playPause()
    }
}
