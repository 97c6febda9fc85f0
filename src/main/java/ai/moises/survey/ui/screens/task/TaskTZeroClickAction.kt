/*
 * No-argument callback that forwards each click to TaskViewModel.onTZeroClick unchanged.
 */
package ai.moises.survey.ui.screens.task

internal class TaskTZeroClickAction(
    private val viewModel: TaskViewModel,
) : () -> Unit {

    override fun invoke() {
        viewModel.onTZeroClick()
    }
}
