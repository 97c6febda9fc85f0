/*
 * Holds a button's full look as one immutable value and derives variants by copying it. A caller
 * starts from defaultStyle, which must be read inside composition because it pulls colors and
 * typography from ScalaTheme. The caller can then chain pill, large, medium or small, and each
 * returns a new copy with only its shape, or its height and text style, changed. The ripple is
 * built on first access from rippleColor and contentColor.
 */
package ai.moises.scalaui.compose.theme

import ai.moises.scalaui.compose.extension.Ripple
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A style configuration for Button.
 *
 * This class defines the appearance of the Button, including its shape, colors,
 * height, text style, stroke color, and ripple color.
 */
data class ButtonStyle(
    val shape: Shape,
    val backgroundColor: Color,
    val contentColor: Color,
    val height: Dp = ButtonLargeSize,
    val textStyle: TextStyle,
    val strokeColor: Brush?,
    val rippleColor: Color
) {
    /**
     * Built once per instance, so a copy with a different contentColor gets its own ripple.
     */
    val ripple: Ripple by lazy { Ripple(rippleColor, contentColor) }

    companion object {
        val defaultStyle: ButtonStyle
            /**
             * Builds a new style on every read, so it reflects the current theme values.
             */
            @Composable get() = ButtonStyle(
                shape = RoundedCornerShape(12.dp),
                backgroundColor = ScalaTheme.colors.accentAcqua,
                contentColor = ScalaTheme.colors.element00,
                height = ButtonLargeSize,
                textStyle = ScalaTheme.typography.display18,
                strokeColor = null,
                rippleColor = ScalaTheme.colors.alpha15
            )
    }

    // Fully rounded ends (50% corner radius)
    val pill: ButtonStyle
        get() = copy(shape = RoundedCornerShape(50))

    val large: ButtonStyle
        get() = copy(
            height = ButtonLargeSize,
            textStyle = ScalaTheme.typography.display18
        )

    val medium: ButtonStyle
        get() = copy(
            height = ButtonMediumSize,
            textStyle = ScalaTheme.typography.display16
        )

    val small: ButtonStyle
        get() = copy(
            height = ButtonSmallSize,
            textStyle = ScalaTheme.typography.display14
        )
}
