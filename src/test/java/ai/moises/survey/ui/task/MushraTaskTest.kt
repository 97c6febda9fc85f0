/*
 * Sets MUSHRA levels for two options by swiping their track buttons, then checks that the sent
 * percentages follow the order of the swipe lengths.
 */
package ai.moises.survey.ui.task

import ai.moises.survey.ui.UiTest
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import org.junit.Assert.assertTrue
import org.junit.Test

class MushraTaskTest : UiTest() {
    @Test
    fun theMushraValuesOfEachOptionReachTheApi() {
        signInWithSkills("I do not accept")
        clickWhenShown("Rate the mixes")
        clickWhenShown("Play")
        // Each option's level is dragged along its track button.
        compose.onNode(hasText("A") and hasClickAction()).performTouchInput { swipeRight(left + 10f, width * 0.8f) }
        // B is swiped half as far as A from the same start, so its level should land lower than
        // A's but above zero.
        compose.onNode(hasText("B") and hasClickAction()).performTouchInput { swipeRight(left + 10f, width * 0.4f) }
        compose.waitForIdle()
        hold("Send")
        waitFor("All done!")
        val answer = server.resultsOf("user@example.com").single().body
        // The levels are keyed by audio file id, so the checks do not depend on the order of the
        // sent array.
        val levels = answer["query_audio_mushra"].asJsonObject["audio_mushra"].asJsonArray.associate { it.asJsonObject["audio_file_id"].asString to it.asJsonObject["percentage"].asInt }
        assertTrue(levels.getValue("m1-optA") > levels.getValue("m1-optB"))
        assertTrue(levels.getValue("m1-optB") > 0)
    }
}
