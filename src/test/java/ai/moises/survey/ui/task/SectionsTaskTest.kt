package ai.moises.survey.ui.task

import ai.moises.survey.ui.UiTest
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import org.junit.Assert.assertTrue
import org.junit.Test

class SectionsTaskTest : UiTest() {
    @Test
    fun aSectionOnAContinuousLayerThatLeavesGapsIsNotSent() {
        signInWithSkills("I do not accept")
        compose.onNode(hasSetTextAction()).performTextInput("sections")
        clickWhenShown("Mark the sections")
        clickWhenShown("Layers")
        waitFor("Remember my selection")
        compose.onAllNodes(isToggleable())[0].performClick()
        compose.onAllNodes(isToggleable())[2].performClick()
        clickWhenShown("Close sheet")
        clickWhenShown("Play")
        // The add button (+, then stop) opens and closes a section on the track's own clock.
        val add = compose.onAllNodes(hasClickAction())[5]
        Thread.sleep(500)
        add.performClick()
        Thread.sleep(1000)
        add.performClick()
        clickWhenShown("Pause")
        compose.onNodeWithText("Send").performTouchInput { down(center); advanceEventTime(1500); up() }
        // The layer is continuous: a section that leaves the rest of the track uncovered is not sent.
        waitFor("Sections incomplete")
        waitFor("Undo")
        assertTrue(server.resultsOf("user@example.com").isEmpty())
    }
}
