/*
 * Small Compose helpers: a ripple configuration built from a style's colors, and conversions of
 * Color to Brush and of Dp and Int pixels through the current density.
 */
package ai.moises.scalaui.compose.extension

import androidx.compose.material3.RippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/**
 * A style's ripple: its color, or the content color when it has none, for LocalRippleConfiguration.
 */
class Ripple(private val rippleColor: Color, private val contentColor: Color) {
    /**
     * Built anew on each read. takeOrElse falls back to contentColor when rippleColor is
     * Color.Unspecified.
     */
    val configuration: RippleConfiguration
        get() = RippleConfiguration(color = rippleColor.takeOrElse { contentColor })
}

fun Color.asBrush(): Brush = SolidColor(this)

@Composable
fun Dp.toPixel(): Float = with(LocalDensity.current) { toPx() }

/**
 * The Int is taken as pixels, so at density 2.0 a value of 48 gives 24.dp. The inner toDp is
 * Density's own, not this extension.
 */
@Composable
fun Int.toDp(): Dp = with(LocalDensity.current) { this@toDp.toDp() }
