/*
 * Marks a span between a start and end progress value, and whether it is selected.
 */
package ai.moises.survey.ui.screens.task.sections

data class Section(
    val startProgress: Float,
    val endProgress: Float,
    val selected: Boolean
)
