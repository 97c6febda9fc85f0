/*
 * Edits skills from Profile, waits for the PUT to reach the API replacement, then checks that
 * Profile shows the new level and that skills were POSTed only once, so the edit went out as a PUT
 * alone.
 */
package ai.moises.survey.ui.profile

import ai.moises.survey.ui.UiTest
import org.junit.Assert.assertTrue
import org.junit.Test

class SkillsEditTest : UiTest() {
    @Test
    fun editingSkillsFromProfilePutsThemAndProfileShowsTheNewLevel() {
        signInWithSkills("I do not accept")
        clickWhenShown("Profile")
        clickWhenShown("Edit skills")
        waitFor("Amateur")
        listOf("Keys", "Student", "Done").forEach { clickWhenShown(it) }
        waitUntilTrue { server.calls.any { it.endsWith("PUT /users/skills") } }
        waitFor("Student")
        waitFor("Delete account")
        assertTrue(server.calls.count { it.endsWith("POST /users/skills") } == 1)
    }
}
