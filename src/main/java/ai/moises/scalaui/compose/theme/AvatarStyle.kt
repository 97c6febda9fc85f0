package ai.moises.scalaui.compose.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * A style configuration for the Avatar.
 *
 * This class defines the appearance of the Avatar, including its size and text style.
 */
data class AvatarStyle(
    val size: Dp,
    val textStyle: TextStyle
)
