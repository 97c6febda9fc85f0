/*
 * Clears the whole lyrics field of an alignment task and types again, checking that an emptied
 * field still accepts input and shows what was typed.
 */
package ai.moises.survey.ui.task

import ai.moises.survey.ui.UiTest
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.Test

class LyricsClearedTest : UiTest() {
    @Test
    fun lyricsClearedWholeCanBeTypedAgain() {
        signInWithSkills("I do not accept")
        compose.onNode(hasSetTextAction()).performTextInput("align")
        clickWhenShown("Align the lyrics")
        waitFor("hello")
        compose.onNode(hasSetTextAction()).performTextReplacement("")
        compose.onNode(hasSetTextAction()).performTextInput("la")
        waitFor("la")
    }
}
