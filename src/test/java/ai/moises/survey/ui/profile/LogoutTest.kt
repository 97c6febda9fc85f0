/*
 * Logs out from Profile and checks that the Google sign-in screen returns and that Firebase keeps
 * no current user; unlike account deletion, no API call is checked.
 */
package ai.moises.survey.ui.profile

import ai.moises.survey.ui.UiTest
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import org.junit.Assert.assertNull
import org.junit.Test

class LogoutTest : UiTest() {
    @Test
    fun loggingOutSignsOutAndReturnsToLogin() {
        letScreenScopesNavigate()
        signInWithSkills("I do not accept")
        clickWhenShown("Profile")
        clickWhenShown("Log out")
        waitFor("Sign in with Google")
        assertNull(Firebase.auth.currentUser)
    }
}
