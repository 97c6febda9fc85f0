package ai.moises.scalaui.compose.theme

import androidx.compose.ui.unit.dp

/**
 * A provider for the different available Avatar styles (Large, Medium and Small).
 *
 * This class defines the size and text styles of the Avatar in all available sizes.
 */
object AvatarStyleProvider {
    /**
     * Typography is read once, when this object is first initialized, not on every composition.
     */
    val large = AvatarStyle(100.dp, ScalaTheme.typography.display32)
    val medium = AvatarStyle(40.dp, ScalaTheme.typography.display14)
    val small = AvatarStyle(24.dp, ScalaTheme.typography.display10)
}
