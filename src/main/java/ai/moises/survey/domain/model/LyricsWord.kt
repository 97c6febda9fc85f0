/*
 * Holds one word with its start and end time.
 */
package ai.moises.survey.domain.model

data class LyricsWord(val word:String, val start:Float, val end:Float)
