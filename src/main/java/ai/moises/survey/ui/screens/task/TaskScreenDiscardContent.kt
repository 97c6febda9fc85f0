/*
 * Draws the label of the discard-and-skip button. While the task is not yet reported, a small
 * spinner and an 8dp gap come before the text; the button using this is disabled during that time.
 */
package ai.moises.survey.ui.screens.task

import ai.moises.survey.ui.composables.CustomSpinner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.TaskScreenDiscardContent(state: TaskState) {
    if (!state.reported) {
        CustomSpinner(Modifier.size(16.dp))
        Spacer(modifier = Modifier.width(8.dp))
    }
    Text(
        text = "Discard and skip"
    )
}
