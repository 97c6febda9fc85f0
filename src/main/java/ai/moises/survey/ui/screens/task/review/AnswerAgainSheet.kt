/*
 * Renders a stateless, centred form that asks for a reason to have a task answered again. The
 * caller owns the text: each keystroke goes to onTextChange, and the field shows only what comes
 * back in text. The caller must therefore store the new value and pass it back in, or typing will
 * appear to do nothing. Pressing Send calls onSend with no arguments, so the caller reads the
 * reason from its own state.
 */
package ai.moises.survey.ui.screens.task.review

import ai.moises.scalaui.compose.component.ScalaButton
import ai.moises.scalaui.compose.theme.ScalaTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun AnswerAgainSheet(
    text: String,
    onTextChange: (String) -> Unit,
    onSend: () -> Unit,
) {
    // Fills the available space with 24dp side margins. Children are centred horizontally and
    // separated by 14dp.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = "Ask to answer again",
            style = ScalaTheme.typography.display18,
            color = ScalaTheme.colors.text03,
        )

        Text(
            text = "If you are not satisfied with the response provided, ask the user to answer this task again.",
            style = ScalaTheme.typography.text14,
            color = ScalaTheme.colors.text01,
            textAlign = TextAlign.Center,
        )

        // All three indicator lines are transparent, so the field shows as a rounded 16dp box on
        // the tinted container. Its height starts at 128dp and can grow with the text.
        TextField(
            value = text,
            onValueChange = onTextChange,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 128.dp),
            textStyle = ScalaTheme.typography.text18,
            placeholder = {
                Text(
                    text = "Your reason",
                    color = ScalaTheme.colors.text01,
                )
            },
            shape = RoundedCornerShape(16.dp),
            colors = TextFieldDefaults.colors(
                focusedTextColor = ScalaTheme.colors.text03,
                focusedContainerColor = ScalaTheme.colors.alphaInvert10,
                unfocusedContainerColor = ScalaTheme.colors.alphaInvert10,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
            ),
        )

        // The extra 2dp top padding adds to the 14dp column spacing, leaving 16dp above the
        // button.
        ScalaButton(
            onClick = onSend,
            modifier = Modifier
                .padding(top = 2.dp)
                .fillMaxWidth(),
            style = ScalaTheme.buttonStyle.secondary.solid.pill.large,
        ) {
            Text("Send")
        }
    }
}
