/*
 * Holds a composable slot that shows the fixed "Batch Details" heading in the theme's text03 color
 * and display18 style.
 */
package ai.moises.survey.ui.screens.batches.details

import ai.moises.scalaui.compose.theme.ScalaTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val batchDetailsTitleLambda: @Composable () -> Unit = {
    Text(
        text = "Batch Details",
        color = ScalaTheme.colors.text03,
        style = ScalaTheme.typography.display18
    )
}
