/*
 * Passes each chosen playback speed straight to TaskViewModel.changePlaybackSpeed as a (Float) ->
 * Unit callback.
 */
package ai.moises.survey.ui.screens.task

internal class TaskPlaybackSpeedAction(
    private val viewModel: TaskViewModel,
) : (Float) -> Unit {

    override fun invoke(speed: Float) {
        viewModel.changePlaybackSpeed(speed)
    }
}
