/*
 * Draws a pill-shaped Material 3 button whose colors follow the selected flag. Selected pills get
 * an element07 fill with element00 text; unselected ones get a fixed gray700 fill with element07
 * text. The caller owns the selected and enabled state and handles clicks, and the pill keeps no
 * state of its own.
 */
package ai.moises.survey.ui.composables.task.modular

import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.scalaui.compose.theme.gray700
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
internal fun Pill(
   text: String,
   onClick: () -> Unit,
   modifier: Modifier= Modifier,
   enabled: Boolean,
   selected: Boolean,
) {
   // Corner radii larger than half the button height are clamped, so 48 dp gives fully round ends.
   Button(
      shape = RoundedCornerShape(size = 48.dp),
      onClick = onClick,
      modifier = modifier,
      enabled = enabled,
      colors = ButtonDefaults.buttonColors(
         containerColor = if (selected) ScalaTheme.colors.element07 else gray700,
      ),
      contentPadding = PaddingValues(horizontal = 24.dp),
   ) {
      Text(
         text = text,
         textAlign = TextAlign.Center,
         color = if (selected) ScalaTheme.colors.element00 else ScalaTheme.colors.element07,
         style = ScalaTheme.typography.text16,
      )
   }
}
