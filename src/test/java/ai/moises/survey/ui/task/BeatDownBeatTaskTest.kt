package ai.moises.survey.ui.task

import ai.moises.survey.ui.UiTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class BeatDownBeatTaskTest : UiTest() {
    @Test
    fun beatsAndDownbeatsMarkedWhilePlayingReachTheApi() {
        signInWithSkills("I do not accept")
        compose.onNode(hasSetTextAction()).performTextInput("beat")
        clickWhenShown("Mark beats and downbeats")
        clickWhenShown("Play")
        // Past the two seconds of warm-up, on the track's own clock.
        Thread.sleep(2500)
        listOf("Beat", "Downbeat", "Beat").forEach {
            clickWhenShown(it)
            Thread.sleep(400)
        }
        clickWhenShown("Pause")
        hold("Send")
        waitFor("Confirm")
        // Three time signatures, 2/2, 3/4 and 4/8 (two wheels each), and the swing wheel on its first value.
        repeat(2) { clickWhenShown("ADD TIME SIGNATURE") }
        val wheels = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.ScrollToIndex))
        waitUntilTrue { wheels.fetchSemanticsNodes().size == 7 }
        listOf(1, 1, 2, 2, 3, 3, 1).forEachIndexed { wheel, index -> wheels[wheel].performScrollToIndex(index) }
        // Removing the second (the first cross) leaves the third's 4/8 where it was, as confirmed.
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("Time signature #2")))[0].performScrollTo().performClick()
        waitUntilTrue { compose.onAllNodes(hasText("Time signature #3")).fetchSemanticsNodes().isEmpty() }
        // The wheels of the second show 4/8 in their middle rows, between 3 and 5 and between 4 and 16.
        assertTrue(listOf("5", "16").all { compose.onAllNodes(hasText(it)).fetchSemanticsNodes().isNotEmpty() })
        clickWhenShown("Confirm")
        waitFor("All done!")
        val answer = server.resultsOf("user@example.com").single().body
        val marks = answer["query_audio_event_marker"].asJsonObject
        val events = marks["audio_event_markers"].asJsonArray.map { it.asJsonObject }
        assertEquals(listOf("beat", "downbeat", "beat"), events.map { it["type"].asString })
        assertEquals(events.map { it["time"].asDouble }.sorted(), events.map { it["time"].asDouble })
        assertEquals("2/2,4/8", marks["time_signatures"].asString)
    }
}
