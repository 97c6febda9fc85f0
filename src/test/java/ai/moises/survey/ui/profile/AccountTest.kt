/*
 * Walks from Profile through both delete prompts, then checks three things: the app is back on the
 * Google sign-in screen, the API replacement logged a DELETE of the user, and Firebase holds no
 * current user.
 */
package ai.moises.survey.ui.profile

import ai.moises.survey.ui.UiTest
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class AccountTest : UiTest() {
    @Test
    fun deletingTheAccountDeletesItOnTheApiSignsOutAndReturnsToLogin() {
        letScreenScopesNavigate()
        signInWithSkills("I do not accept")
        clickWhenShown("Profile")
        clickWhenShown("Delete account")
        clickWhenShown("Delete my account")
        waitFor("Sign in with Google")
        assertTrue(server.calls.any { it.endsWith("DELETE /users/delete-user") })
        assertNull(Firebase.auth.currentUser)
    }
}
