/*
 * No-argument callback that tells TaskViewModel the slider was released, through onReleaseSlider.
 */
package ai.moises.survey.ui.screens.task

internal class TaskReleaseSliderAction(
    private val viewModel: TaskViewModel,
) : () -> Unit {

    override fun invoke() {
        viewModel.onReleaseSlider()
    }
}
