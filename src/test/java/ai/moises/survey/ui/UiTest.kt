package ai.moises.survey.ui

import ai.moises.survey.MainActivity
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.DefaultTaskExecutor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stub.api.ApiServer
import stub.device.LocalDevice

/** MainActivity on a phone-sized device against the API replacement, used as the start command uses it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
abstract class UiTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()
    lateinit var server: ApiServer

    @Before
    fun startServer() {
        LocalDevice.prepare(ApplicationProvider.getApplicationContext())
        server = ApiServer.load().start()
    }

    @After
    fun stopServer() = server.stop()

    /** Waits while the main looper's clock moves on, so the ViewModels' delays run out between the API's answers. */
    fun waitUntilTrue(condition: () -> Boolean) = compose.waitUntil(20_000) {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        condition()
    }

    fun waitFor(text: String) = waitUntilTrue { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /** Taps the first control showing this text or described by it once it is enabled, scrolled into view as a user would. */
    fun clickWhenShown(text: String) {
        val control = (hasText(text) or hasContentDescription(text)) and hasClickAction() and isEnabled()
        waitUntilTrue { compose.onAllNodes(control).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(control)[0].apply { runCatching { performScrollTo() } }.performClick()
        compose.waitForIdle()
    }

    /** Presses the control showing this text and holds it as long as its confirmation takes (Send and the like). */
    fun hold(text: String) = compose.onNodeWithText(text).performTouchInput { down(center); advanceEventTime(1500); up() }

    /** A new user as the app meets one: terms, Google sign-in, Vocals at Amateur level, the invite answered and the list reloaded. */
    fun signInWithSkills(inviteAnswer: String) {
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("Agree and proceed").performClick()
        compose.onNodeWithText("Sign in with Google").performClick()
        listOf("Vocals", "Amateur", "Done", inviteAnswer).forEach { clickWhenShown(it) }
        waitUntilTrue { server.calls.count { it.endsWith("/experiments/eligible-for-user") } == 2 }
    }

    /**
     * The compose test host resumes a screen's own coroutine scope on the thread that ended its work
     * (a device resumes it on the main thread), so the lifecycle calls of a navigation made there are let through.
     */
    fun letScreenScopesNavigate() =
        ArchTaskExecutor.getInstance().setDelegate(object : DefaultTaskExecutor() { override fun isMainThread() = true })
}
