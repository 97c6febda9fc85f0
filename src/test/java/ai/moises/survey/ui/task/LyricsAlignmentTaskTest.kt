/*
 * Rewrites the lyrics of an alignment task twice, sends them, and reads the phrases back from the
 * API replacement to check their text and the timings of the edited words.
 */
package ai.moises.survey.ui.task

import ai.moises.survey.ui.UiTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Test

class LyricsAlignmentTaskTest : UiTest() {
    @Test
    fun anEditedWordKeepsItsTimingAndTheAlignedPhrasesReachTheApi() {
        signInWithSkills("I do not accept")
        compose.onNode(hasSetTextAction()).performTextInput("align")
        clickWhenShown("Align the lyrics")
        waitFor("hello")
        // The current text is read from the field's semantics, so the edits below change only the
        // targeted words and keep the rest as loaded.
        val lyrics = compose.onNode(hasSetTextAction()).fetchSemanticsNode().config[SemanticsProperties.EditableText].text
        // The first replacement swaps lab for world alone; the second repeats that swap and adds
        // the new line, so both states pass through the editor.
        compose.onNode(hasSetTextAction()).performTextReplacement(lyrics.replace("lab", "world"))
        // A word appended at the end keeps the timing of the word before it; a line of spaces is no phrase.
        compose.onNode(hasSetTextAction()).performTextReplacement(lyrics.replace("lab", "world").replace("sing along", "   \nsing along now"))
        compose.waitForIdle()
        hold("Send")
        waitFor("All done!")
        val answer = server.resultsOf("user@example.com").single().body
        val phrases = answer["query_lyrics_alignment"].asJsonArray.map { it.asJsonObject }
        assertEquals(listOf("hello music world", "sing along now"), phrases.map { it["text"].asString })
        val world = phrases[0]["words"].asJsonArray.last().asJsonObject
        assertEquals("world", world["word"].asString)
        // The edited word keeps its timing, here 2.0 to 2.5 seconds, instead of getting a new
        // slot.
        assertEquals(2.0, world["start"].asDouble, 0.0)
        assertEquals(2.5, world["end"].asDouble, 0.0)
        val along = phrases[1]["words"].asJsonArray[1].asJsonObject
        // along, the second word of the second phrase, keeps 3.8 to 4.5 seconds even though now
        // was appended after it.
        assertEquals(listOf(3.8, 4.5), listOf(along["start"].asDouble, along["end"].asDouble))
    }
}
