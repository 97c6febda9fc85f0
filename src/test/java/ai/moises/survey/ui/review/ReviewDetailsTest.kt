package ai.moises.survey.ui.review

import ai.moises.survey.ui.UiTest
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import org.junit.Test

class ReviewDetailsTest : UiTest() {
    @Test
    fun anAdminBatchShowsItsDetailsAndReviewOpensTheFirstWorkersAnswers() {
        signInWithSkills("I do not accept")
        compose.onNode(hasSetTextAction()).performTextInput("Review")
        clickWhenShown("Review the comparisons")
        // The cards count the workers' answers that the API replacement holds for the batch.
        listOf("Audio Comparison", "sequential", "WORKERS", "TOTAL RESPONSES", "6", "Worker 1", "Worker 2").forEach { waitFor(it) }
        clickWhenShown("Review")
        listOf("1/3", "Worker 1", "0/3 Validated", "Answer again").forEach { waitFor(it) }
    }
}
