/*
 * Renders `SpeedPopup` at a fixed 45dp width, passing the current speed and forwarding each
 * selected value to `onSpeedChanged`.
 */
package ai.moises.survey.ui.composables.task

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SpeedButtonContent(
    private val speed: Float,
    private val onSpeedChanged: (Float) -> Unit
) {

    @Composable
    fun Content() {
        SpeedPopup(
            modifier = Modifier
                .width(45.dp),
            speed = speed,
            onValueSelected = onSpeedChanged
        )
    }
}
