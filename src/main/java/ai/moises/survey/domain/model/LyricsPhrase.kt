/*
 * Groups a phrase's text and words with its start and end time.
 */
package ai.moises.survey.domain.model

data class LyricsPhrase(val text:String, val words: List<LyricsWord>, val start:Float, val end:Float)
