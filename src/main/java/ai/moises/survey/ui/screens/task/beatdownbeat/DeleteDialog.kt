/*
 * Two Compose pieces styled from ScalaTheme: a confirmation card for deleting all marks and a
 * small text button with a tinted rounded background. The card keeps its checkbox in local state
 * and passes it on only when the delete button is pressed. Cancelling calls onDismiss without it,
 * so a ticked box is dropped.
 */
package ai.moises.survey.ui.screens.task.beatdownbeat

import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.survey.R
import ai.moises.survey.ui.composables.DefaultButton
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * Confirms deleting every mark; onConfirm gets whether the user asked not to see it again.
 */
@Composable
fun DeleteDialog(onDismiss: () -> Unit, onConfirm: (dontShowAgain: Boolean) -> Unit) {
    // Kept with remember, so the tick survives recomposition but starts again at false each time
    // the dialog enters composition.
    var dontShowAgain by remember { mutableStateOf(false) }
    // Padding is applied on both sides of background. The outer 24dp is a margin outside the
    // rounded card, and the inner 24dp pads the content inside it. Moving either one across
    // background changes what is drawn.
    Column(
        modifier = Modifier
            .padding(24.dp)
            .background(ScalaTheme.colors.background02, RoundedCornerShape(16.dp))
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.delete_all_mark), color = ScalaTheme.colors.text03, style = ScalaTheme.typography.display20)
        Text(stringResource(R.string.it_will_remove), color = ScalaTheme.colors.text01, style = ScalaTheme.typography.text16)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Only the local state changes here; nothing reaches the caller until a button is
            // pressed.
            Checkbox(checked = dontShowAgain, onCheckedChange = { dontShowAgain = it })
            Text(stringResource(R.string.dont_show_message), color = ScalaTheme.colors.text03, style = ScalaTheme.typography.text14)
        }
        // Reads the checkbox at click time. For example, ticking the box and then pressing Delete
        // all calls onConfirm(true).
        DefaultButton(text = stringResource(R.string.delete_all), onClick = { onConfirm(dontShowAgain) }, modifier = Modifier.fillMaxWidth())
        // onDismiss takes no argument, so the checkbox value is lost on cancel.
        TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel), color = ScalaTheme.colors.text03) }
    }
}

/**
 * A small text-only button over the waveform.
 */
@Composable
fun PlainButton(text: String, onClick: () -> Unit) {
    // The alphaInvert10 fill is drawn behind the button with 8dp rounded corners.
    TextButton(
        onClick = onClick,
        modifier = Modifier.background(ScalaTheme.colors.alphaInvert10, RoundedCornerShape(8.dp)),
    ) {
        Text(text, color = ScalaTheme.colors.text03, style = ScalaTheme.typography.text14)
    }
}
