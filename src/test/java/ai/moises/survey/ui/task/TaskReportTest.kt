/*
 * Reports a task with a category, a comment and a screenshot, then discards it and checks that the
 * skipped result carries the report's id.
 */
package ai.moises.survey.ui.task

import ai.moises.survey.ui.UiTest
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class TaskReportTest : UiTest() {
    @Test
    fun aReportReachesTheApiWithItsCategoryAndScreenshotAndDiscardingSkipsToTheNextTask() {
        signInWithSkills("I do not accept")
        clickWhenShown("Which mix is better")
        waitFor("Tap play to listen")
        // The header's icons: home, then report.
        compose.onAllNodes(hasClickAction())[1].performClick()
        clickWhenShown("Broken audio")
        compose.onNode(hasSetTextAction() and hasText("Describe the issue")).performTextInput("clicks at the end")
        clickWhenShown("Send")
        waitFor("Task reported")
        // Exactly one report was sent, and its id is kept to match against the result.
        val (reportId, report) = server.reportsSent().entries.single()
        // The category Broken audio goes out as broken_audio.
        assertEquals("broken_audio", report["category"].asString)
        assertEquals("clicks at the end", report["comment"].asString)
        // The screenshot is attached as base64 text; only its presence is checked.
        assertTrue(report["print_screen_base_64"].asString.isNotEmpty())

        clickWhenShown("Discard and skip")
        waitFor("Response 2")
        // Discarding posts a result for the task that links back to the report by its id.
        assertEquals(reportId, server.resultsOf("user@example.com").single().body["report_id"].asString)
    }
}
