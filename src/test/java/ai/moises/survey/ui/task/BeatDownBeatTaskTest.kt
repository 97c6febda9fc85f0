package ai.moises.survey.ui.task

import ai.moises.survey.ui.UiTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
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
        // The time signature's two wheels and the swing wheel, each turned to its first value.
        val wheels = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.ScrollToIndex))
        repeat(wheels.fetchSemanticsNodes().size) { wheels[it].performScrollToIndex(1) }
        clickWhenShown("Confirm")
        waitFor("All done!")
        val answer = server.resultsOf("user@example.com").single().body
        val marks = answer["query_audio_event_marker"].asJsonObject
        val events = marks["audio_event_markers"].asJsonArray.map { it.asJsonObject }
        assertEquals(listOf("beat", "downbeat", "beat"), events.map { it["type"].asString })
        assertEquals(events.map { it["time"].asDouble }.sorted(), events.map { it["time"].asDouble })
        assertEquals("2/2", marks["time_signatures"].asString)
    }
}
