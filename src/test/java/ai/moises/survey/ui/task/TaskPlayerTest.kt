package ai.moises.survey.ui.task

import ai.moises.survey.ui.UiTest
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.performClick
import org.junit.Test

class TaskPlayerTest : UiTest() {
    @Test
    fun playingSendsThePlayTimeAndHomeAsksBeforeLeaving() {
        signInWithSkills("I do not accept")
        clickWhenShown("Which mix is better")
        clickWhenShown("Play")
        waitFor("Choose a track")
        waitUntilTrue { server.calls.any { it.endsWith("POST /users/play-time-and-screen-time/b-compare") } }
        clickWhenShown("Pause")
        waitFor("Tap play to listen")
        compose.onAllNodes(hasClickAction())[0].performClick()
        clickWhenShown("Leave")
        waitFor("Search & Filter")
    }
}
