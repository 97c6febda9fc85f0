package ai.moises.scalaui.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import ai.moises.scalaui.compose.extension.asBrush

/**
 * Provides a set of primary button styles.
 *
 * Available styles include solid, ghost, stroke, and quiet, each based on
 * the accent acqua color of the current color scheme.
 */
public object PrimaryButtonStyles : ButtonStyleBuilder {

    /**
     * Solid button style with an accent acqua background and element00 content.
     */
    override val solid: ButtonStyle
        /**
         * Only the background and content are replaced. Stroke and other fields keep
         * defaultStyle's values, and backgroundColor takes a Color here, not a Brush.
         */
        @Composable
        get() = ButtonStyle.defaultStyle.copy(
            backgroundColor = ScalaTheme.colors.accentAcqua,
            contentColor = ScalaTheme.colors.element00,
        )

    /**
     * Ghost button style with a transparent background and accent acqua content.
     */
    override val ghost: ButtonStyle
        /**
         * This keeps defaultStyle's stroke, so the only difference from stroke is the border
         * brush.
         */
        @Composable
        get() = ButtonStyle.defaultStyle.copy(
            backgroundColor = Color.Transparent,
            contentColor = ScalaTheme.colors.accentAcqua,
        )

    /**
     * Stroke button style with an outlined border, transparent background, and accent acqua content.
     */
    override val stroke: ButtonStyle
        /**
         * The alphaInvert25 border matches IconButtonStyleProvider.stroke.
         */
        @Composable
        get() = ButtonStyle.defaultStyle.copy(
            backgroundColor = Color.Transparent,
            contentColor = ScalaTheme.colors.accentAcqua,
            strokeColor = ScalaTheme.colors.alphaInvert25.asBrush(),
        )

    /**
     * Quiet button style with a low-contrast background and accent acqua content.
     */
    override val quiet: ButtonStyle
        /**
         * This uses alphaInvert15 while the icon button quiet style uses alphaInvert10.
         */
        @Composable
        get() = ButtonStyle.defaultStyle.copy(
            backgroundColor = ScalaTheme.colors.alphaInvert15,
            contentColor = ScalaTheme.colors.accentAcqua,
        )
}
