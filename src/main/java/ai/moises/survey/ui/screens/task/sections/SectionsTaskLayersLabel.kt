/*
 * Draws the fixed text "Layers" using the theme's display14 style and element07 color; the
 * RowScope receiver means it can only be called inside a Row.
 */
package ai.moises.survey.ui.screens.task.sections

import ai.moises.scalaui.compose.theme.ScalaTheme
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.SectionsTaskLayersLabel() {
    Text(
        text = "Layers",
        style = ScalaTheme.typography.display14,
        color = ScalaTheme.colors.element07
    )
}
