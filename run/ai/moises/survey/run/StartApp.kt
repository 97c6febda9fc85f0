package ai.moises.survey.run

import ai.moises.survey.MainActivity
import android.graphics.Bitmap
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.DefaultTaskExecutor
import android.graphics.Canvas
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stub.api.ApiServer
import stub.device.LocalDevice

/**
 * The program's start: the API replacement on this machine, then MainActivity on a phone-sized
 * Robolectric device. It plays the steps of -Dapp.steps (separated by ';': "click=<text>" (a text or an icon's description),
 * "hold=<text>" to press and hold,
 * "scroll=<n>:<i>" to turn the n-th list or wheel to its item i, "tap=<n>" for the n-th control on the screen counting from 0 (icons without a text),
 * "seek=<0..1>" for the player's slider, "drag=<x1>,<y1>,<x2>,<y2>" to press at one point of the screen and lift at another (in dp from its top left; the same point taps), "tick" or "tick=<n>" for the first or the n-th checkbox or switch, "type=<text>" into the last text field (the one on top), "wait=<ms>") and after
 * each one prints the texts on the screen and writes a screenshot to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartApp {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        LocalDevice.prepare(ApplicationProvider.getApplicationContext())
        // The compose test host resumes the screens' own coroutine scopes on the thread that ended
        // their network call (a device resumes them on the main thread), so lifecycle calls made
        // there are let through.
        ArchTaskExecutor.getInstance().setDelegate(object : DefaultTaskExecutor() { override fun isMainThread() = true })
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.out.println("UNCAUGHT in $t"); e.printStackTrace(System.out) }
        val server = ApiServer.load().start()
        val steps = System.getProperty("app.steps").orEmpty().split(';').filter { it.isNotBlank() }
        show(0, "start")
        steps.forEachIndexed { index, step ->
            val (verb, argument) = step.split('=', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            when (verb) {
                "click" -> shown(argument).performClick()
                "hold" -> shown(argument).performTouchInput { down(center); advanceEventTime(1500); up() }
                "tap" -> compose.onAllNodes(hasClickAction())[argument.toInt()].performClick()
                "scroll" -> argument.split(':').let { (list, item) ->
                    compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.ScrollToIndex))[list.toInt()].performScrollToIndex(item.toInt())
                }
                "seek" -> compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
                    .performSemanticsAction(SemanticsActions.SetProgress) { it(argument.toFloat()) }
                "drag" -> argument.split(',').map { it.toFloat() }.let { (x1, y1, x2, y2) ->
                    compose.onAllNodes(isRoot())[0].performTouchInput {
                        down(Offset(x1.dp.toPx(), y1.dp.toPx())); moveTo(Offset(x2.dp.toPx(), y2.dp.toPx())); up()
                    }
                }
                "tick" -> compose.onAllNodes(isToggleable())[argument.toIntOrNull() ?: 0].performClick()
                "type" -> compose.onAllNodes(hasSetTextAction()).let { it[it.fetchSemanticsNodes().size - 1] }.performTextInput(argument)
                "wait" -> runCatching { compose.waitUntil(argument.toLong()) { passTime() } }
                else -> error("Unknown step $step")
            }
            compose.waitForIdle()
            show(index + 1, step)
        }
        server.stop()
    }

    private fun shown(text: String): SemanticsNodeInteraction {
        val matcher = (hasText(text) or hasContentDescription(text)) and hasClickAction()
        compose.waitUntil(10_000) { !passTime() && compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        // Scrolls a node below the fold into view first, as a user would.
        return compose.onAllNodes(matcher)[0].also { node -> runCatching { node.performScrollTo() } }
    }

    /** Lets the main looper's clock move on while waiting, so the app's delays run out. */
    private fun passTime(): Boolean {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        return false
    }

    private fun show(number: Int, step: String) {
        val texts = compose.onAllNodes(hasText("", substring = true)).fetchSemanticsNodes().flatMap { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
        }
        println("== screen $number after $step: ${texts.joinToString(" | ")}")
        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/screen-$number.png").apply { parentFile?.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot: ${file.path}")
        compose.onRoot()
    }
}
