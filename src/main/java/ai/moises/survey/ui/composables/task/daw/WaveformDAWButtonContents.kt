/*
 * Supplies the single-letter labels for the mute and solo buttons, each as a RowScope lambda that
 * fits the content slot of a Material button.
 */
package ai.moises.survey.ui.composables.task.daw

import ai.moises.scalaui.compose.theme.ScalaTheme
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Contents of the outlined buttons in WaveformDAWView.
internal object WaveformDAWButtonContents {
    internal val mute: @Composable RowScope.() -> Unit = {
        Text(
            text = "M",
            style = ScalaTheme.typography.text14,
        )
    }

    internal val solo: @Composable RowScope.() -> Unit = {
        Text(
            text = "S",
            style = ScalaTheme.typography.text14,
        )
    }
}
