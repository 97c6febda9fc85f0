package ai.moises.survey.ui.batches

import ai.moises.survey.MainActivity
import ai.moises.survey.ui.clickWhenShown
import ai.moises.survey.ui.waitFor
import ai.moises.survey.ui.waitUntilTrue
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stub.api.ApiServer
import stub.device.LocalDevice

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class BatchEndTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun answeringTheLastTaskEndsTheBatchAndHomeShowsItCompleted() {
        LocalDevice.prepare(ApplicationProvider.getApplicationContext())
        val server = ApiServer.load().start()
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("Agree and proceed").performClick()
        compose.onNodeWithText("Sign in with Google").performClick()
        listOf("Vocals", "Amateur", "Done", "I do not accept").forEach { compose.clickWhenShown(it) }
        // The list reloads once the invite is answered.
        compose.waitUntilTrue { server.calls.count { it.endsWith("/experiments/eligible-for-user") } == 2 }
        listOf("Describe the song", "Proceed anyway").forEach { compose.clickWhenShown(it) }
        repeat(2) {
            compose.clickWhenShown("Happy")
            compose.waitUntilTrue { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(hasSetTextAction()).performTextInput("bright")
            compose.onNodeWithText("Send").performTouchInput { down(center); advanceEventTime(1500); up() }
            compose.waitFor(if (it == 0) "Response 2" else "All done!")
        }
        compose.clickWhenShown("Go to home")
        compose.clickWhenShown("Completed")
        compose.waitFor("Describe the song")
        compose.onNode(hasText("Describe the song", substring = true) and hasText("Completed", substring = true)).assertExists()
        assertEquals(2, server.resultsOf("user@example.com").size)
        server.stop()
    }
}
