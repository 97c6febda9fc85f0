package ai.moises.survey.ui.task

import ai.moises.survey.ui.UiTest
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.math.abs

class SectionsTaskTest : UiTest() {
    @Test
    fun sectionsAreSentPerLayerOnlyOnceTheyCoverTheTrack() {
        signInWithSkills("I do not accept")
        compose.onNode(hasSetTextAction()).performTextInput("sections")
        clickWhenShown("Mark the sections")
        clickWhenShown("Layers")
        waitFor("Remember my selection")
        compose.onAllNodes(isToggleable())[0].performClick()
        compose.onAllNodes(isToggleable())[1].performClick()
        clickWhenShown("Close sheet")
        val footer = SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)
        waitUntilTrue { compose.onAllNodes(footer and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        // The add button follows the Layers button; its place among the clickables moves as sections appear, so it is held by its node.
        val controls = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
        val addId = controls[controls.indexOfFirst { it.config.getOrNull(SemanticsProperties.Text)?.toString() == "[Layers]" } + 1].id
        val add = compose.onNode(SemanticsMatcher("add button") { it.id == addId })
        fun seek(progress: Float) = compose.onNode(footer).performSemanticsAction(SemanticsActions.SetProgress) { it(progress) }
        fun lane(name: String) = compose.onAllNodes(hasClickAction() and hasText(name))[0].fetchSemanticsNode().boundsInRoot
        // The closed layer sheet may still hold its own window, so touches go to the task's.
        val screen = compose.onAllNodes(isRoot())[0]
        // Paused, + marks a start (snapped back to the last section's end) and the stop button closes the section.
        seek(0.3f); add.performClick(); seek(0.5f); add.performClick()
        // The layers are continuous: sections that leave the rest of the track uncovered are not sent.
        hold("Send")
        waitFor("Sections incomplete")
        assertTrue(server.resultsOf("user@example.com").isEmpty())
        clickWhenShown("OK")
        clickWhenShown("Energy")
        seek(0.7f); add.performClick()
        // Dragging the mini waveform above the lanes past its right end seeks to the track's end.
        val (structure, energy) = lane("Structure") to lane("Energy")
        screen.performTouchInput {
            val y = minOf(structure.top, energy.top) - 11.dp.toPx()
            down(Offset(width - 20.dp.toPx(), y)); moveTo(Offset(width - 1f, y)); up()
        }
        add.performClick()
        // Dragging the lanes to the right moves the track back under the playhead.
        screen.performTouchInput { down(Offset(100f, structure.center.y)); moveBy(Offset(300f, 0f)); up() }
        assertTrue(compose.onNode(footer).fetchSemanticsNode().config[SemanticsProperties.ProgressBarRangeInfo].current < 0.9f)
        // Selecting Structure's section and deleting it with its cross, then taking that back.
        seek(0.5f)
        val centre = structure.center.x
        screen.performTouchInput { click(Offset(centre / 2, structure.center.y)) }
        screen.performTouchInput { click(Offset(centre + 10.dp.toPx(), structure.top + 18.dp.toPx())) }
        clickWhenShown("Undo")
        // The sections Undo brings back stay observed: Structure's comes back selected, with its cross over it,
        // and tapping it twice deselects it, so the cross goes.
        // The cross is found by its 20dp size in Structure's lane, wherever the lane has scrolled to.
        val crossSize = with(compose.density) { 20.dp.toPx() }
        fun crosses() = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().count {
            val bounds = it.boundsInRoot
            abs(bounds.width - crossSize) < 1f && abs(bounds.height - crossSize) < 1f && bounds.center.y in structure.top..structure.bottom
        }
        waitUntilTrue { crosses() == 1 }
        repeat(2) { screen.performTouchInput { click(Offset(centre / 2, structure.center.y)) } }
        waitUntilTrue { crosses() == 0 }
        // Dragging the end handle under the lanes moves the shared edge of both layers' sections.
        screen.performTouchInput {
            val y = maxOf(structure.bottom, energy.bottom) + 12.dp.toPx()
            down(Offset(centre, y)); repeat(10) { moveBy(Offset(20f, 0f)) }; up()
        }
        waitFor("Send")
        hold("Send")
        // The next task opens once its waveform is drawn (its thread must not outlive the test).
        waitUntilTrue { Thread.sleep(100); compose.onAllNodes(hasText("Sections 2")).fetchSemanticsNodes().isNotEmpty() }
        waitUntilTrue { Thread.sleep(100); compose.onAllNodes(hasText("Send")).fetchSemanticsNodes().isNotEmpty() }
        val sections = server.resultsOf("user@example.com")[0].body.getAsJsonObject("query_sections").getAsJsonArray("sections")
            .associate { it.asJsonObject["name"].asString to it.asJsonObject["time_interval"].asJsonArray.single().asJsonObject }
        val (structureSection, energySection) = sections.getValue("Structure") to sections.getValue("Energy")
        assertEquals(0.0, structureSection["start"].asDouble, 0.0)
        assertTrue(structureSection["end"].asDouble > 4.0)
        assertEquals(structureSection["end"].asDouble, energySection["start"].asDouble, 0.0)
        assertEquals(8.0, energySection["end"].asDouble, 0.0)
    }
}
