package ai.moises.survey.ui

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Test

class SignInTest : UiTest() {
    @Test
    fun signingInWithGoogleGoesOnToTheSkillsOfANewUser() {
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("Agree and proceed").performClick()
        compose.onNodeWithText("Sign in with Google").performClick()
        waitFor("Tell us about your musical skills")
        // The text before the first space of a logged call is the caller's account.
        assertEquals("user@example.com", server.calls.first().substringBefore(' '))
    }
}
