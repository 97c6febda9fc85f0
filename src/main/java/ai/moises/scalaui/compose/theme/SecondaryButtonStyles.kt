/*
 * Supplies the secondary button variants by copying ButtonStyle.defaultStyle and overriding only
 * its colors. The getters are @Composable, so they read ScalaTheme.colors on each access and can
 * only be used during composition.
 */
package ai.moises.scalaui.compose.theme

import ai.moises.scalaui.compose.extension.asBrush
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object SecondaryButtonStyles : ButtonStyleBuilder {

    override val solid: ButtonStyle
        @Composable get() = ButtonStyle.defaultStyle.copy(
            backgroundColor = ScalaTheme.colors.element07,
            contentColor = ScalaTheme.colors.element00,
        )

    override val ghost: ButtonStyle
        @Composable get() = ButtonStyle.defaultStyle.copy(
            backgroundColor = Color.Transparent,
            contentColor = ScalaTheme.colors.element07,
        )

    override val quiet: ButtonStyle
        @Composable get() = ButtonStyle.defaultStyle.copy(
            backgroundColor = ScalaTheme.colors.alphaInvert15,
            contentColor = ScalaTheme.colors.element07,
        )

    override val stroke: ButtonStyle
        /**
         * Only this variant sets strokeColor, turning alphaInvert25 into a brush; the other three
         * keep the default style's stroke.
         */
        @Composable get() = ButtonStyle.defaultStyle.copy(
            backgroundColor = Color.Transparent,
            contentColor = ScalaTheme.colors.element07,
            strokeColor = ScalaTheme.colors.alphaInvert25.asBrush()
        )

}
