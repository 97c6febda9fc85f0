/*
 * Forwards each footer drag offset to TaskViewModel.onFooterDrag as a (Float) -> Unit callback.
 */
package ai.moises.survey.ui.screens.task

internal class TaskFooterDragAction(
    private val viewModel: TaskViewModel,
) : (Float) -> Unit {

    override fun invoke(offset: Float) {
        viewModel.onFooterDrag(offset)
    }
}
