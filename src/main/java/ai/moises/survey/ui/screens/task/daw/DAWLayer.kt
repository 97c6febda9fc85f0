/*
 * Value type for one layer, holding an id, a Compose color and tags, plus mute, solo, leak and
 * fully-listened flags that all default to false.
 */
package ai.moises.survey.ui.screens.task.daw

import androidx.compose.ui.graphics.Color

data class DAWLayer(
    val id: String,
    val color: Color,
    val muted: Boolean = false,
    val soloed: Boolean = false,
    val leak: Boolean = false,
    val tags: List<String>,
    val fullyListened: Boolean = false
)
