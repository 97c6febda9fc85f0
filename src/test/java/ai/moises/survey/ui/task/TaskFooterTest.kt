package ai.moises.survey.ui.task

import ai.moises.survey.ui.UiTest
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import org.junit.Test

class TaskFooterTest : UiTest() {
    @Test
    fun theInstructionsOpenFromTheHeaderAndTheSpeedPopupDragsUpToDoubleSpeed() {
        signInWithSkills("I do not accept")
        clickWhenShown("Which mix is better")
        waitFor("Tap play to listen")
        // The header's icons: home, report, then instructions.
        compose.onAllNodes(hasClickAction())[2].performClick()
        waitFor("Listen to the audio and answer the question.")
        clickWhenShown("OK")
        // The speed popup's track: dragged to its top, it reaches the fastest speed.
        clickWhenShown("1x")
        compose.onAllNodesWithText("1x")[1].onParent().performTouchInput { swipeUp() }
        waitFor("2x")
    }
}
