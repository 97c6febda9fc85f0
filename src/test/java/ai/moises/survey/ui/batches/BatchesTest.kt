package ai.moises.survey.ui.batches

import ai.moises.survey.MainActivity
import ai.moises.survey.ui.clickWhenShown
import ai.moises.survey.ui.waitFor
import ai.moises.survey.ui.waitUntilTrue
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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
        compose.clickWhenShown("Vocals")
        compose.clickWhenShown("Amateur")
        compose.clickWhenShown("Done")
        compose.waitFor("Which mix is better")
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun acceptingTheInviteStarringSearchingAndOpeningABatchThatNeedsHeadphones() {
        compose.clickWhenShown("I accept")
        compose.waitUntilTrue { server.calls.count { it.endsWith("/experiments/eligible-for-user") } == 2 }
        compose.waitFor("Check the lyrics")
        compose.onNode(hasClickAction() and hasAnySibling(hasText("Check the lyrics")), useUnmergedTree = true).performClick()
        compose.waitUntilTrue { server.calls.any { it.endsWith("POST /favorites/b-lyrics") } }
        compose.waitFor("Which mix is better")
        val loads = server.calls.count { it.endsWith("/experiments/eligible-for-user") }
        compose.onRoot().performTouchInput { swipeDown(startY = height * 0.3f, endY = height * 0.9f) }
        compose.waitUntilTrue { server.calls.count { it.endsWith("/experiments/eligible-for-user") } > loads }
        compose.onNode(hasSetTextAction()).performTextInput("Guild")
        compose.waitFor("Guild listening test")
        assertTrue(compose.onAllNodesWithText("Which mix is better").fetchSemanticsNodes().isEmpty())
        assertTrue(server.calls.any { it.endsWith("POST /invites/INVITE1/accept") })

        compose.onNode(hasSetTextAction()).performTextReplacement("")
        compose.clickWhenShown("Favorites")
        assertEquals(listOf("Check the lyrics"), cardTitles())
        compose.clickWhenShown("Favorites")
        compose.onNode(hasSetTextAction()).performTextReplacement("describe")
        compose.clickWhenShown("Describe the song")
        compose.clickWhenShown("Proceed anyway")
        compose.waitFor("Describe it")
        assertTrue(server.calls.any { it.contains("GET /comparisons/next/regular") })
    }

    private fun cardTitles() = compose.onAllNodes(hasText("Music Lab Org", substring = true)).fetchSemanticsNodes()
        .map { it.config[SemanticsProperties.Text].first().text }
}
