package ai.moises.survey.ui.batches

import ai.moises.survey.MainActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stub.api.ApiServer
import stub.device.LocalDevice

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BatchesTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()
    private lateinit var server: ApiServer

    @Before
    fun setUp() {
        LocalDevice.prepare(ApplicationProvider.getApplicationContext())
        server = ApiServer.load().start()
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("Agree and proceed").performClick()
        compose.onNodeWithText("Sign in with Google").performClick()
        clickWhenShown("Vocals")
        clickWhenShown("Amateur")
        clickWhenShown("Done")
        waitFor("Which mix is better")
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun acceptingTheInviteSearchingAndOpeningABatchThatNeedsHeadphones() {
        clickWhenShown("I accept")
        waitFor("Search & Filter")
        compose.onNode(hasSetTextAction()).performTextInput("Guild")
        waitFor("Guild listening test")
        assertTrue(compose.onAllNodesWithText("Which mix is better").fetchSemanticsNodes().isEmpty())
        assertTrue(server.calls.any { it.endsWith("POST /invites/INVITE1/accept") })

        compose.onNode(hasSetTextAction()).performTextReplacement("describe")
        clickWhenShown("Describe the song")
        clickWhenShown("Proceed anyway")
        waitFor("Describe it")
        assertTrue(server.calls.any { it.contains("GET /comparisons/next/regular") })
    }

    private fun waitFor(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun clickWhenShown(text: String) {
        waitFor(text)
        compose.onAllNodesWithText(text)[0].performClick()
        compose.waitForIdle()
    }
}
