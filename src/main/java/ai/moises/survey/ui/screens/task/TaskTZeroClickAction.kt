package ai.moises.survey.ui.screens.task

/**
 * Forwards the T-zero click to the view model and holds no other state.
 */
private class TaskTZeroClickAction(
    private val viewModel: TaskViewModel,
) : () -> Unit {

    override fun invoke() {
        viewModel.onTZeroClick()
    }
}
