/*
 * Opens MainActivity and walks the first-run terms screen: tick the toggleable box and agree, then
 * expect the sign-in button.
 */
package ai.moises.survey.ui

import ai.moises.survey.MainActivity
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun aNewUserAcceptsTheTermsAndComesBackToLogin() {
        compose.onNodeWithText("Agree and proceed").assertExists()
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("Agree and proceed").performClick()
        // Lets the move to the login screen settle before checking for it.
        compose.waitForIdle()
        compose.onNodeWithText("Sign in with Google").assertExists()
    }
}
