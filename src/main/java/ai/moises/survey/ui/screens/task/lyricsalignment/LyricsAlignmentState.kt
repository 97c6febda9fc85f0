/*
 * Immutable state holding lyrics, an optional selected range, and an editor value seeded from the
 * lyrics.
 */
package ai.moises.survey.ui.screens.task.lyricsalignment

import androidx.compose.ui.text.input.TextFieldValue
import kotlin.ranges.IntRange

data class LyricsAlignmentState(
    val lyrics: String = "",
    val selectedRange: IntRange? = null,
    val textInput: TextFieldValue = TextFieldValue(text = lyrics),
)
