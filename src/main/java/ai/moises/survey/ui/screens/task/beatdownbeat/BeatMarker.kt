/*
 * Describes one marker: its handle type, its position as progress, and whether it shows a delete
 * button.
 */
package ai.moises.survey.ui.screens.task.beatdownbeat

import ai.moises.survey.ui.composables.task.beatdownbeat.HandleType

data class BeatMarker(val type: HandleType, val progress: Float, val deleteButton: Boolean)
