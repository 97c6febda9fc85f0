/*
 * Draws an undo icon followed by an "Undo" label inside a Row, giving both the theme's element07
 * color so they match.
 */
package ai.moises.survey.ui.screens.task.sections

import ai.moises.scalaui.compose.theme.ScalaTheme
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Undo
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun RowScope.SectionsTaskUndoContent() {
    // The AutoMirrored icon is flipped in right-to-left layouts, and a null contentDescription
    // lets the adjacent label speak for it to accessibility services.
    Icon(
        imageVector = Icons.AutoMirrored.Outlined.Undo,
        contentDescription = null,
        modifier = Modifier.size(24.dp),
        tint = ScalaTheme.colors.element07
    )
    // A fixed 8 dp gap separates the 24 dp icon from the label.
    Spacer(modifier = Modifier.width(8.dp))
    Text(
        text = "Undo",
        style = ScalaTheme.typography.display14,
        color = ScalaTheme.colors.element07
    )
}
