/*
 * Pairs a time value with a HandleType to mark one beat.
 */
package ai.moises.survey.domain.model

import ai.moises.survey.ui.composables.task.beatdownbeat.HandleType

data class BeatMark(val time:Float, val type:HandleType)
