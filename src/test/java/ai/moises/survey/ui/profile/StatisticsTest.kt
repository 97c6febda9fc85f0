/*
 * Opens Statistics from Profile and checks the details-timestamp call, then stops the API
 * replacement so the next opening fails.
 */
package ai.moises.survey.ui.profile

import ai.moises.survey.ui.UiTest
import androidx.compose.ui.test.hasText
import org.junit.Assert.assertTrue
import org.junit.Test

class StatisticsTest : UiTest() {
    @Test
    fun statisticsShowTheCardsAndAFailedLoadGoesBack() {
        signInWithSkills("I do not accept")
        clickWhenShown("Profile")
        clickWhenShown("Statistics")
        waitFor("TOTAL RESPONSES")
        assertTrue(server.calls.any { it.contains("GET /users/details-timestamp") })
        compose.activity.onBackPressedDispatcher.onBackPressed()
        server.stop()
        clickWhenShown("Statistics")
        // The Profile switch first vanishes as Statistics opens, then returns once the failed load
        // goes back.
        waitUntilTrue { compose.onAllNodes(hasText("Enable sending confirmation")).fetchSemanticsNodes().isEmpty() }
        waitFor("Enable sending confirmation")
    }
}
