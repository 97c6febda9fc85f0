/*
 * Paints a filled circle with a single line of text centered on it, as a Painter. The text is
 * measured once when the painter is built, and onDraw only positions and draws that layout.
 */
package ai.moises.scalaui.compose.component

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText

internal class TextPainter(
    val circleColor: Color,
    val textMeasurer: TextMeasurer,
    val text: String,
    val textStyle: TextStyle,
) : Painter() {

    /**
     * Because the text is measured at construction, a different text or style needs a new
     * TextPainter.
     */
    val textLayoutResult: TextLayoutResult = textMeasurer.measure(text = AnnotatedString(text), style = textStyle)

    /**
     * The painter has no intrinsic size, so it fills whatever size its layout gives it.
     */
    override val intrinsicSize: Size get() = Size.Unspecified

    override fun DrawScope.onDraw() {
        drawCircle(color = circleColor, radius = size.maxDimension / 2)
        // Centers the measured text in the draw area. For example, text 30 px wide in a 40 px area
        // starts at x = 5.
        drawText(
            textLayoutResult = textLayoutResult,
            topLeft = Offset(
                x = (size.width - textLayoutResult.size.width) / 2,
                y = (size.height - textLayoutResult.size.height) / 2,
            ),
        )
    }
}
