package ai.moises.scalaui.compose.theme

import ai.moises.scalaui.compose.extension.Ripple
import ai.moises.scalaui.compose.extension.asBrush
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Represents the style configuration for an IconButton, defining its container size,
 * content size, visual appearance, and ripple effect.
 */
public data class IconButtonStyle constructor(
    val containerSize: Dp,
    val contentSize: Dp,
    val contentColor: Color,
    val backgroundColor: Brush,
    val strokeBrush: Brush,
    val rippleColor: Color,
) {

    /**
     * Provides a [Ripple] instance configured with the [rippleColor] and [contentColor] colors,
     * used for the IconButton's interaction feedback.
     */
    val ripple: Ripple by lazy { Ripple(rippleColor, contentColor) }

    /** Returns a copy of this style with large container and content sizes. */
    val large: IconButtonStyle get() = copy(
        containerSize = ScalaIconButtonDefaults.largeContainerSize,
        contentSize = ScalaIconButtonDefaults.largeContentSize,
    )

    /** Returns a copy of this style with medium container and content sizes. */
    val medium: IconButtonStyle get() = copy(
        containerSize = ScalaIconButtonDefaults.mediumContainerSize,
        contentSize = ScalaIconButtonDefaults.mediumContentSize,
    )

    /** Returns a copy of this style with small container and content sizes. */
    val small: IconButtonStyle get() = copy(
        containerSize = ScalaIconButtonDefaults.smallContainerSize,
        contentSize = ScalaIconButtonDefaults.smallContentSize,
    )

    /**
     * The size variants replace only containerSize and contentSize and keep every color, so
     * defaultStyle.large gives a 64dp container with a 32dp icon. The ripple is a lazy property,
     * not a constructor field, so each copy builds its own from its own colors.
     */
    public companion object {

        /**
         * The default style for an IconButton, configured with transparent background and stroke,
         * element07 content color, alpha15 ripple color, and a medium container and content size.
         */
        val defaultStyle: IconButtonStyle
            // The getter builds a new style on every read from the colors of the current
            // composition. It can only be read from composable code, and it follows whichever
            // color scheme is provided there.
            @Composable
            get() = IconButtonStyle(
                containerSize = ScalaIconButtonDefaults.mediumContainerSize,
                contentSize = ScalaIconButtonDefaults.mediumContentSize,
                contentColor = ScalaTheme.colors.element07,
                backgroundColor = Color.Transparent.asBrush(),
                strokeBrush = Color.Transparent.asBrush(),
                rippleColor = ScalaTheme.colors.alpha15,
            )
    }
}
