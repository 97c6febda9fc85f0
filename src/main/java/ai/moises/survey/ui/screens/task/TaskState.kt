/*
 * Holds a task screen's playback, loading, error and dialog status as one immutable value; the
 * defaults describe a paused screen that is still loading, at speed 1.
 */
package ai.moises.survey.ui.screens.task

data class TaskState(
    val playing: Boolean = false,
    val progress: Float = 0f,
    val loading: Boolean = true,
    val speed: Float = 1f,

    val answerAgainText: String = "",
    val tZero: Float? = null,
    val needsConfirmation: Boolean = true,
    val duration: Int = 0,
    val hasError: Boolean = false,
    val errorMessage: String? = null,
    val dialogMessage: String = "",
    val reported: Boolean = false,
    val closing: Boolean = false
)
