/*
 * As a new user, answers both tasks of Describe the song, then checks that the batch appears under
 * Completed and that the server stored two results.
 */
package ai.moises.survey.ui.batches

import ai.moises.survey.ui.UiTest
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Test

class BatchEndTest : UiTest() {
    @Test
    fun answeringTheLastTaskEndsTheBatchAndHomeShowsItCompleted() {
        signInWithSkills("I do not accept")
        listOf("Describe the song", "Proceed anyway").forEach { clickWhenShown(it) }
        repeat(2) {
            clickWhenShown("Happy")
            // Waits for the text field to appear after Happy is picked, then types into it.
            waitUntilTrue { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(hasSetTextAction()).performTextInput("bright")
            // Send is long-pressed, held down for 1.5 seconds.
            hold("Send")
            // The first pass ends on Response 2 and the second on All done!.
            waitFor(if (it == 0) "Response 2" else "All done!")
        }
        clickWhenShown("Go to home")
        clickWhenShown("Completed")
        waitFor("Describe the song")
        // Both texts must sit in the same merged node, that is on one card.
        compose.onNode(hasText("Describe the song", substring = true) and hasText("Completed", substring = true)).assertExists()
        assertEquals(2, server.resultsOf("user@example.com").size)
    }
}
