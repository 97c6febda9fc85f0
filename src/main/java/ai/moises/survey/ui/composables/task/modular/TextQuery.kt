/*
 * Wraps a Material 3 TextField as a controlled, full-width input: the caller holds the text and
 * gets each edit through onTextChange. The field has a rounded container with an alphaInvert10
 * tint. Its indicator line is transparent when focused, unfocused or disabled, so only the
 * container outlines it.
 */
package ai.moises.survey.ui.composables.task.modular

import ai.moises.scalaui.compose.theme.ScalaTheme
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun TextQuery(
   text: String,
   onTextChange: (String) -> Unit,
   modifier: Modifier = Modifier,
   placeholder: String?,
   enabled: Boolean = true,
) {
   // When disabled, the 0.15 alpha fades the whole field, container and placeholder included, on
   // top of the text01 disabled text color set below.
   TextField(
      modifier = modifier
         .fillMaxWidth()
         .alpha(if (enabled) 1f else 0.15f),
      textStyle = ScalaTheme.typography.text18,
      value = text,
      onValueChange = onTextChange,
      placeholder = placeholder?.let {
         {
            // Built only for a non-null placeholder; with null, the field shows no placeholder.
            Text(
               text = it,
               style = ScalaTheme.typography.text18,
               color = ScalaTheme.colors.text01
            )
         }
      },
      enabled = enabled,
      shape = RoundedCornerShape(16.dp),
      colors = TextFieldDefaults.colors(
         focusedTextColor = ScalaTheme.colors.text03,
         disabledTextColor = ScalaTheme.colors.text01,
         focusedContainerColor = ScalaTheme.colors.alphaInvert10,
         unfocusedContainerColor = ScalaTheme.colors.alphaInvert10,
         focusedIndicatorColor = Color.Transparent,
         unfocusedIndicatorColor = Color.Transparent,
         disabledIndicatorColor = Color.Transparent,
      ),
   )
}
