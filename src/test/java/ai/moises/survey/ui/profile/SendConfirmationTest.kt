/*
 * Turns off the sending confirmation in Profile, then answers a text task and checks that a single
 * tap on Send posts the answer with no confirm step in between.
 */
package ai.moises.survey.ui.profile

import ai.moises.survey.ui.UiTest
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Test

class SendConfirmationTest : UiTest() {
    @Test
    fun withConfirmationSwitchedOffATapOnSendSendsTheAnswer() {
        signInWithSkills("I do not accept")
        clickWhenShown("Profile")
        waitFor("Enable sending confirmation")
        compose.onNode(isToggleable()).performClick()
        clickWhenShown("Back")
        listOf("Describe the song", "Proceed anyway", "Happy").forEach { clickWhenShown(it) }
        // The text field appears only after the task's steps are taken, so the test waits for it
        // before typing.
        waitUntilTrue { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput("bright")
        clickWhenShown("Send")
        waitFor("Response 2")
        // Exactly one result means the tap sent the answer once, and the move to Response 2 shows
        // the batch went on.
        assertEquals(1, server.resultsOf("user@example.com").size)
    }
}
