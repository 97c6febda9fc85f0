package ai.moises.survey.ui.batches

import ai.moises.survey.ui.UiTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Test
import stub.api.ApiServer

class ReviewManagerTest : UiTest() {
    @Test
    fun anAdminReviewsWorkersAnswersPositionByPosition() {
        signInWithSkills("I do not accept")
        compose.onNode(hasSetTextAction()).performTextInput("Review")
        clickWhenShown("Review the comparisons")
        // The details: the batch's workers, tasks and answers from the API replacement.
        waitFor("TOTAL RESPONSES")
        listOf("Audio Comparison", "Worker 1", "Worker 2", "6").forEach { waitFor(it) }
        // The listing type switches the workers' figures from responses to play time.
        clickWhenShown("Responses")
        clickWhenShown("Play time")
        waitFor("36s")
        // Answer takes a task of the batch as a worker would; leaving it comes back to the details.
        clickWhenShown("Answer")
        waitFor("Response 1")
        compose.onAllNodes(hasClickAction())[0].performClick()
        clickWhenShown("Leave")
        clickWhenShown("Review")
        waitFor("Review 1")
        waitFor("0/3 Validated")
        // Holding Review marks the first worker's first answer reviewed and goes to the next position.
        waitUntilTrue { compose.onAllNodes(hasText("Review") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        hold("Review")
        waitFor("Review 2")
        waitFor("1/3 Validated")
        waitFor("Control task")
        assertEquals(listOf(true, false, false), server.resultsOf("worker1@example.com").map { it.audited })
        // The chevrons go back (header clickables: home, workers, previous, title, next).
        compose.onAllNodes(hasClickAction())[2].performClick()
        waitFor("Review 1")
        waitFor("Reviewed")
        // A call that failed once, the API being away while the next chevron was tapped, stops no later one.
        server.stop()
        compose.onAllNodes(hasClickAction())[4].performClick()
        waitUntilTrue { compose.onAllNodes(hasText("8080", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        server = ApiServer.load().start()
        compose.onAllNodes(hasClickAction())[2].performClick()
        waitFor("Review 1")
        // The index wheel under the title picks a position.
        compose.onAllNodes(hasClickAction())[3].performClick()
        waitFor("Select the answer")
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.ScrollToIndex))[1].performScrollToIndex(2)
        clickWhenShown("Select")
        waitFor("Review 3")
        // The workers sheet picks another worker, whose answers start at position 1.
        compose.onAllNodes(hasClickAction())[1].performClick()
        clickWhenShown("Worker 2")
        waitFor("0/3 Validated")
        waitFor("Review 1")
        // Asking to answer again sends the reason and returns the answer to its worker.
        clickWhenShown("Answer again")
        waitFor("Your reason")
        compose.onAllNodes(hasSetTextAction()).let { it[it.fetchSemanticsNodes().size - 1] }.performTextInput("too quiet")
        clickWhenShown("Send")
        waitFor("Asked to answer again")
        val returned = server.resultsOf("worker2@example.com").first()
        assertEquals(true to "too quiet", returned.toUpdate to returned.comment)
    }
}
