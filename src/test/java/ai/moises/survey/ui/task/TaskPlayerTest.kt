/*
 * Plays a comparison task and waits for the play-time report to reach the API replacement. It then
 * checks that seeking while paused stays put and that home asks before leaving to the batch list.
 */
package ai.moises.survey.ui.task

import ai.moises.survey.ui.UiTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import org.junit.Assert.assertEquals
import org.junit.Test

class TaskPlayerTest : UiTest() {
    @Test
    fun playingSendsThePlayTimeAndHomeAsksBeforeLeaving() {
        signInWithSkills("I do not accept")
        clickWhenShown("Which mix is better")
        clickWhenShown("Play")
        waitFor("Choose a track")
        // Play and screen time are posted under the batch's own path, here b-compare, while the
        // track plays.
        waitUntilTrue { server.calls.any { it.endsWith("POST /users/play-time-and-screen-time/b-compare") } }
        clickWhenShown("Pause")
        waitFor("Tap play to listen")
        // Releasing the slider while paused stays paused; the native stand-in's clock is the wall clock.
        val footer = compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
        fun progress() = footer.fetchSemanticsNode().config[SemanticsProperties.ProgressBarRangeInfo].current
        footer.performSemanticsAction(SemanticsActions.SetProgress) { it(0.5f) }
        compose.waitForIdle()
        // A second of wall time passes, so any playback would move the position away from 0.5.
        Thread.sleep(1000)
        waitUntilTrue { true }
        assertEquals(0.5f, progress(), 0.001f)
        waitFor("Tap play to listen")
        // The first clickable is the home icon, and Leave answers the prompt it opens.
        compose.onAllNodes(hasClickAction())[0].performClick()
        clickWhenShown("Leave")
        waitFor("Search & Filter")
    }
}
