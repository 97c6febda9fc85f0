/*
 * Goes through the home batch list of a user who accepted the invite. It stars a card, pulls to
 * refresh, searches, filters by Favorites and opens a batch. Each step is checked on screen and in
 * the calls the local server logged. cardTitles reads the first text of every node mentioning
 * Music Lab Org.
 */
package ai.moises.survey.ui.batches

import ai.moises.survey.ui.UiTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class BatchesTest : UiTest() {
    @Test
    fun acceptingTheInviteStarringSearchingAndOpeningABatchThatNeedsHeadphones() {
        signInWithSkills("I accept")
        waitFor("Check the lyrics")
        // In the unmerged tree, the clickable node beside the title is the star; clicking it sends
        // POST /favorites/b-lyrics.
        compose.onNode(hasClickAction() and hasAnySibling(hasText("Check the lyrics")), useUnmergedTree = true).performClick()
        waitUntilTrue { server.calls.any { it.endsWith("POST /favorites/b-lyrics") } }
        waitFor("Which mix is better")
        val loads = server.calls.count { it.endsWith("/experiments/eligible-for-user") }
        // Swiping from 30% to 90% of the height pulls the list down, and the eligible-for-user
        // count must then grow.
        compose.onRoot().performTouchInput { swipeDown(startY = height * 0.3f, endY = height * 0.9f) }
        waitUntilTrue { server.calls.count { it.endsWith("/experiments/eligible-for-user") } > loads }
        compose.onNode(hasSetTextAction()).performTextInput("Guild")
        waitFor("Guild listening test")
        // Searching Guild shows the invited batch and hides Which mix is better.
        assertTrue(compose.onAllNodesWithText("Which mix is better").fetchSemanticsNodes().isEmpty())
        assertTrue(server.calls.any { it.endsWith("POST /invites/INVITE1/accept") })

        // The search is cleared first so that Favorites is seen on its own, with one card.
        compose.onNode(hasSetTextAction()).performTextReplacement("")
        clickWhenShown("Favorites")
        assertEquals(listOf("Check the lyrics"), cardTitles())
        // A second tap turns Favorites off, so the search that follows runs over every batch.
        clickWhenShown("Favorites")
        // The lowercase query still finds the card Describe the song.
        compose.onNode(hasSetTextAction()).performTextReplacement("describe")
        clickWhenShown("Describe the song")
        clickWhenShown("Proceed anyway")
        waitFor("Describe it")
        // Opening the batch asks the server for its next task on the regular comparisons endpoint.
        assertTrue(server.calls.any { it.contains("GET /comparisons/next/regular") })
    }

    /**
     * Titles come from each matching node's first Text value, in the order the nodes are found.
     */
    private fun cardTitles() = compose.onAllNodes(hasText("Music Lab Org", substring = true)).fetchSemanticsNodes()
        .map { it.config[SemanticsProperties.Text].first().text }
}
