package ai.moises.survey.ui.batches

import ai.moises.survey.ui.UiTest
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import org.junit.Test

class AdminBatchEndTest : UiTest() {
    @Test
    fun answeringAnAdminBatchToItsEndFromItsDetailsReloadsBatchesBackHome() {
        letScreenScopesNavigate()
        signInWithSkills("I do not accept")
        // Signed in again, so Batches is new and holds no reload flag from the return from Skills.
        clickWhenShown("Profile")
        clickWhenShown("Log out")
        clickWhenShown("Sign in with Google")
        waitFor("Which mix is better")
        compose.onNode(hasSetTextAction()).performTextInput("Review")
        clickWhenShown("Review the comparisons")
        clickWhenShown("Answer")
        (1..3).forEach {
            clickWhenShown("A")
            hold("Choose A")
            waitFor(if (it < 3) "Response ${it + 1}" else "All done!")
        }
        // BatchEnd sits on the details; back home, Batches reloads.
        val loads = server.calls.count { it.endsWith("/experiments/eligible-for-user") }
        clickWhenShown("Go to home")
        waitUntilTrue { server.calls.count { it.endsWith("/experiments/eligible-for-user") } > loads }
    }
}
