/*
 * Holds a label that renders as Text when the instance is invoked inside a RowScope.
 */
package ai.moises.survey.ui.screens.task

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private class ConfirmButtonText(
    private val confirm: String
) {
    @Composable
    operator fun RowScope.invoke() {
        Text(confirm)
    }
}
