package ai.moises.survey.ui

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper

/** Waits while the main looper's clock moves on, so the ViewModels' delays run out between the API's answers. */
fun ComposeTestRule.waitUntilTrue(condition: () -> Boolean) = waitUntil(20_000) {
    ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
    condition()
}

fun ComposeTestRule.waitFor(text: String) = waitUntilTrue { onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.clickWhenShown(text: String) {
    waitFor(text)
    onAllNodesWithText(text)[0].performClick()
    waitForIdle()
}
