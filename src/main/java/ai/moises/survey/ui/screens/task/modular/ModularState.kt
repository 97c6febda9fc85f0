/*
 * Holds the selected track, defaulting to Reference, and an initially empty query.
 */
package ai.moises.survey.ui.screens.task.modular

data class ModularState(
    val selectedTrack: ModularViewModel.Track = ModularViewModel.Track.Reference,
    val queryText: String = "",
)
