/*
 * Material filled icons under player names; Play is the PlayArrow vector.
 */
package ai.moises.survey.ui.composables.task

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The player's icons.
 */
object MoisesIcons {
    val Pause: ImageVector = Icons.Filled.Pause
    val Play: ImageVector = Icons.Filled.PlayArrow
}
