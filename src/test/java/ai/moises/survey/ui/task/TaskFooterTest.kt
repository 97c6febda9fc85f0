package ai.moises.survey.ui.task

import ai.moises.survey.ui.UiTest
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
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
        // The speed popup's track, dragged by a finger from near its bottom to its top with frames between the moves;
        // the popup's label changes while it moves, so the popup is held by its node.
        clickWhenShown("1x")
        val popupId = compose.onAllNodesWithText("1x")[1].onParent().fetchSemanticsNode().id
        val popup = compose.onNode(SemanticsMatcher("speed popup") { node: SemanticsNode -> node.id == popupId })
        popup.performTouchInput { down(Offset(centerX, bottom - 20.dp.toPx())) }
        repeat(12) {
            popup.performTouchInput { moveBy(Offset(0f, -20.dp.toPx())) }
            compose.mainClock.advanceTimeByFrame()
        }
        popup.performTouchInput { up() }
        // Once released, the footer's button reads the speed the player now runs at, beside the popup's own label.
        waitUntilTrue { compose.onAllNodesWithText("2x").fetchSemanticsNodes().size == 2 }
    }
}
