/*
 * Pairs a lyric string with start and end float bounds.
 */
package ai.moises.survey.ui.screens.task.lyricsalignment

data class LyricsAlignmentWord(
    val start: Float,
    val end: Float,
    val value: String,
)
