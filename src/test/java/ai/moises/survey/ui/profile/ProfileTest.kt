/*
 * Checks that Profile shows the signed-in account's email, organisation and skills. It also checks
 * that opening an organisation's details lands on the batch list with the search field already
 * holding that organisation's name.
 */
package ai.moises.survey.ui.profile

import ai.moises.survey.ui.UiTest
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import org.junit.Test

class ProfileTest : UiTest() {
    @Test
    fun profileShowsTheAccountAndAnOrganisationOpensBatchesFilteredByIt() {
        signInWithSkills("I accept")
        clickWhenShown("Profile")
        listOf("user@example.com", "Studio Guild", "Vocals", "Amateur").forEach { waitFor(it) }
        clickWhenShown("Music Lab Org")
        clickWhenShown("View details")
        waitFor("Which mix is better")
        compose.onNode(hasSetTextAction()).assert(hasText("Music Lab Org"))
    }
}
