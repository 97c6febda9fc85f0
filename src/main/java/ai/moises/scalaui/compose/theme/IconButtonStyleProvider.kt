package ai.moises.scalaui.compose.theme

import ai.moises.scalaui.compose.extension.asBrush
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Provides preconfigured [IconButtonStyle] variants, allowing for consistent styling
 * and easy customization of reusable icon button styles.
 */
public object IconButtonStyleProvider {

    /**
     * Style for ghost icon buttons.
     *
     * Features transparent background, transparent stroke, and element07 content color.
     */
    val ghost: IconButtonStyle
        /**
         * These three colors equal defaultStyle's, so ghost matches defaultStyle. Sizes and the
         * alpha15 ripple come from defaultStyle, which makes ghost medium-sized until large or
         * small is applied.
         */
        @Composable
        get() = IconButtonStyle.defaultStyle.copy(
            contentColor = ScalaTheme.colors.element07,
            backgroundColor = Color.Transparent.asBrush(),
            strokeBrush = Color.Transparent.asBrush(),
        )

    /**
     * Style for stroke icon buttons.
     *
     * Features transparent background, alphaInvert25 stroke color, and element07 content color.
     */
    val stroke: IconButtonStyle
        /**
         * This differs from ghost only in the visible stroke. The ripple is still built from
         * alpha15 and element07.
         */
        @Composable
        get() = IconButtonStyle.defaultStyle.copy(
            contentColor = ScalaTheme.colors.element07,
            backgroundColor = Color.Transparent.asBrush(),
            strokeBrush = ScalaTheme.colors.alphaInvert25.asBrush(),
        )

    /**
     * Style for quiet icon buttons.
     *
     * Features alphaInvert10 background, transparent stroke, and element07 content color.
     */
    val quiet: IconButtonStyle
        /**
         * Unlike PrimaryButtonStyles.quiet, this fills with alphaInvert10 rather than
         * alphaInvert15.
         */
        @Composable
        get() = IconButtonStyle.defaultStyle.copy(
            contentColor = ScalaTheme.colors.element07,
            backgroundColor = ScalaTheme.colors.alphaInvert10.asBrush(),
            strokeBrush = Color.Transparent.asBrush(),
        )

    /**
     * Style for accent icon buttons.
     *
     * Features an accent gradient background, transparent stroke, and element00 content color.
     */
    val accent: IconButtonStyle
        /**
         * accentGradient is already a Brush, so it needs no asBrush. The lazy ripple on this copy
         * takes element00 as its content color.
         */
        @Composable
        get() = IconButtonStyle.defaultStyle.copy(
            contentColor = ScalaTheme.colors.element00,
            backgroundColor = ScalaTheme.colors.accentGradient,
            strokeBrush = Color.Transparent.asBrush(),
        )
}
