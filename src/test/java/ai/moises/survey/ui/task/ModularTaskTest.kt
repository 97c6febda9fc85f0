/*
 * Answers a comparison task by playing, switching from A to B, picking two pills and typing text,
 * then checks each part of the sent answer.
 */
package ai.moises.survey.ui.task

import ai.moises.survey.ui.UiTest
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ModularTaskTest : UiTest() {
    @Test
    fun theChosenOptionPillsInOrderTextAndSwitchesReachTheApi() {
        signInWithSkills("I do not accept")
        clickWhenShown("Which mix is better")
        listOf("Play", "A", "B", "Punch", "Clarity").forEach { clickWhenShown(it) }
        compose.onNode(hasSetTextAction()).performTextInput("more air")
        hold("Choose B")
        waitFor("Response 2")
        val answer = server.resultsOf("user@example.com").single().body
        assertEquals("c1-optB", answer["query_audio_file_id"].asString)
        // The pills were tapped Punch then Clarity but are sent as Clarity,Punch, not in tap
        // order.
        assertEquals("Clarity,Punch", answer["query_select"].asString)
        assertEquals("more air", answer["query_text"].asString)
        // Tapping A and then B counts as two switches.
        assertEquals(2, answer["n_of_switches"].asInt)
        assertTrue(answer["play_time_ms"].asLong > 0)
    }
}
