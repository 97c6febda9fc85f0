/*
 * Its defaults set a starting state: both loading flags true, window size 1, normalize off and no
 * sheet layer.
 */
package ai.moises.survey.ui.screens.task.daw

data class DAWState(
    val loadingPlayerSetup: Boolean = true,
    val loadingWaveform: Boolean = true,
    val windowSize: Int = 1,
    val normalize: Boolean = false,
    val sheetLayer: DAWLayer? = null,
    val query: String = ""
)
