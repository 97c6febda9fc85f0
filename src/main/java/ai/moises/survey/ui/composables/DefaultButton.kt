/*
 * Wraps ScalaButton with one fixed style (secondary, solid, large, pill) and a plain text label,
 * so callers only supply the label, click handler, modifier and enabled flag. Two previews show
 * the enabled and disabled states on a dark background.
 */
package ai.moises.survey.ui.composables

import ai.moises.scalaui.compose.component.ScalaButton
import ai.moises.scalaui.compose.theme.ScalaTheme

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

@Composable
fun DefaultButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    ScalaButton(
        onClick = onClick,
        modifier = modifier,
        style = ScalaTheme.buttonStyle.secondary.solid.large.pill,
        enabled = enabled,
        content = {
            Text(text)
        }
    )
}

@Preview(
    showBackground = true,
    backgroundColor = 0xFF0D1014
)
@Composable
fun PreviewEnabledActionButton() {
    // The previews wrap the button in ScalaTheme, whose buttonStyle the button reads.
    ScalaTheme(true) {
        DefaultButton(text = "Continuar",
            onClick = {})
    }
}

@Preview(
    showBackground = true,
    backgroundColor = 0xFF0D1014
)
@Composable
fun PreviewDisabledActionButton() {
    ScalaTheme(true) {
        // Same as the enabled preview except that enabled is false.
        DefaultButton(text = "Continuar",
            onClick = {},
            enabled = false)
    }
}
