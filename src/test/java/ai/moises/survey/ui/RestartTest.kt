/*
 * Launches MainActivity with ActivityScenario against the local API server to check what a user
 * sees on start. The empty compose rule attaches to each launched activity, so one test can start
 * the app twice. In that test, a signed-in user's second launch goes straight to the skills
 * screen. The other test resolves both login deep-link hosts to MainActivity and checks each one
 * reaches the sign-in button.
 */
package ai.moises.survey.ui

import ai.moises.survey.MainActivity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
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
class RestartTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: ApiServer

    @Before
    fun setUp() {
        LocalDevice.prepare(context)
        server = ApiServer.load().start()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Polls for up to 10 seconds until a node shows exactly this text, and throws if none appears
     * in time.
     */
    private fun waitFor(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun aSignedInUserWhoStartsAgainGoesStraightOn() {
        ActivityScenario.launch(MainActivity::class.java).use {
            // Ticks the toggleable node on the terms screen before pressing Agree and proceed.
            compose.onNode(isToggleable()).performClick()
            compose.onNodeWithText("Agree and proceed").performClick()
            compose.onNodeWithText("Sign in with Google").performClick()
            waitFor("Tell us about your musical skills")
        }
        // The second launch in the same test keeps the first sign-in, so the sign-in button must
        // not show.
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("Tell us about your musical skills")
            compose.onNodeWithText("Sign in with Google").assertDoesNotExist()
        }
    }

    @Test
    fun bothDeepLinksOpenLogin() {
        listOf("https://musiclab.localhost/login", "https://survey.localhost/login").forEach { url ->
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.packageName)
            // With flags 0, this checks that the app's intent filter accepts the URL before
            // launching it.
            assertEquals(MainActivity::class.java.name, context.packageManager.resolveActivity(intent, 0)?.activityInfo?.name)
            ActivityScenario.launch<MainActivity>(intent).use {
                compose.waitForIdle()
                // Terms come first, once.
                if (compose.onAllNodes(isToggleable()).fetchSemanticsNodes().isNotEmpty()) {
                    compose.onNode(isToggleable()).performClick()
                    compose.onNodeWithText("Agree and proceed").performClick()
                }
                // Whether or not the terms came first, each link ends on the sign-in screen.
                waitFor("Sign in with Google")
            }
        }
    }
}
