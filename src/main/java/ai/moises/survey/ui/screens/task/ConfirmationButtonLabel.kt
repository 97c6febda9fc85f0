/*
 * Supplies a row-scoped composable content slot, such as a button's, that shows the fixed text as
 * one Text element.
 */
package ai.moises.survey.ui.screens.task

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private class ConfirmationButtonLabel(
    private val text: String,
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(rowScope: RowScope) {
        Text(text)
    }
}
