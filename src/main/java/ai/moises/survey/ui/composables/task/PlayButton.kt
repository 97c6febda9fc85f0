/*
 * Draws an icon button in fixed theme colors that shows a pause icon while playing is true and a
 * play icon otherwise, leaving what a click does to the caller.
 */
package ai.moises.survey.ui.composables.task

import ai.moises.scalaui.compose.theme.ScalaTheme
import androidx.compose.animation.Crossfade
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun PlayButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    playing: Boolean = false,
) {
    IconButton(
        modifier = modifier,
        onClick = onClick,
        colors = IconButtonDefaults.iconButtonColors(
            containerColor = ScalaTheme.colors.element07,
            contentColor = ScalaTheme.colors.element00,
        ),
    ) {
        // Crossfade fades between the two icons when playing flips, and for a moment draws both,
        // each with its own state value.
        Crossfade(targetState = playing) { showPause ->
            when (showPause) {
                true -> {
                    // Each label names the action a tap would take, not the current state.
                    Icon(
                        imageVector = MoisesIcons.Pause,
                        contentDescription = "Pause",
                    )
                }

                false -> {
                    Icon(
                        imageVector = MoisesIcons.Play,
                        contentDescription = "Play",
                    )
                }
            }
        }
    }
}
