/*
 * An indeterminate circular progress indicator that defaults to the app's primary color; callers
 * set its size through modifier.
 */
package ai.moises.survey.ui.composables

import ai.moises.survey.ui.theme.primaryColor
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun CustomSpinner(modifier: Modifier = Modifier, color: Color = primaryColor) {
    CircularProgressIndicator(modifier = modifier, color = color)
}
