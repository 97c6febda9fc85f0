/*
 * Pairs a Compose Color with a flag saying whether the layer is expanded.
 */
package ai.moises.survey.ui.screens.task.sections

import androidx.compose.ui.graphics.Color

data class SectionLayer(
    val color: Color,
    val expanded: Boolean
)
