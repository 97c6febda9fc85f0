/*
 * Three settings whose defaults turn both flags off and leave the anchor as null.
 */
package ai.moises.survey.ui.screens.task.sections

data class SectionsState(
    val rememberSelection: Boolean = false,
    val newSectionAnchor: Float? = null,
    val undo: Boolean = false
)
