/*
 * Tags three stems of a stem curation task, switches one toggle and confirms. It then reads the
 * sent answer back from the API replacement and checks each stem's id, single tag and leak flag in
 * track order.
 */
package ai.moises.survey.ui.task

import ai.moises.survey.ui.UiTest
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Test

class DawTaskTest : UiTest() {
    @Test
    fun eachStemsTagsAndLeakFlagReachTheApi() {
        signInWithSkills("I do not accept")
        compose.onNode(hasSetTextAction()).performTextInput("stems")
        clickWhenShown("Tag the stems")
        listOf("Track 1", "Drums", "Kick", "Track 2", "Bass", "Track 3", "Vocals", "Lead").forEach { clickWhenShown(it) }
        // Only the first toggle on screen is switched, and the checks below expect a leak on the
        // third stem alone.
        compose.onAllNodes(isToggleable())[0].performClick()
        hold("Done")
        clickWhenShown("Confirm Corrections")
        waitFor("All done!")
        val answer = server.resultsOf("user@example.com").single().body
        val stems = answer["query_multi_stem_curation"].asJsonObject["stems"].asJsonArray.map { it.asJsonObject }
        assertEquals(listOf("d1-drums", "d1-bass", "d1-vocals"), stems.map { it["audio_file_id"].asString })
        // Each stem sends exactly one tag, so Drums and Vocals, picked before Kick and Lead, are
        // not among the curated tags.
        assertEquals(listOf("Kick", "Bass", "Lead"), stems.map { it["curated_tags"].asJsonArray.single().asString })
        assertEquals(listOf(false, false, true), stems.map { it["has_leaks"].asBoolean })
    }
}
