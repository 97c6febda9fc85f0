/*
 * Holds the beat/downbeat screen flags as one immutable value; by default the buttons, clicks and
 * delete message show while player setup is still loading.
 */
package ai.moises.survey.ui.screens.task.beatdownbeat

data class BeatDownBeatState(
    val showDeleteMessage: Boolean = true,
    val dimmedPercentage: Float = 0f,
    val clicks: Boolean = true,
    val buttonsVisible: Boolean = true,
    val swingIndex: Int? = null,

    val loadingWaveform: Boolean = false,
    val loadingPlayerSetup: Boolean = true,
    val seekingBackward: Boolean = false
)
