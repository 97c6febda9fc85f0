/*
 * Draws one beat marker, 18dp wide and aligned to the bottom of the draw area. It is a vertical
 * stem plus a filled shape made of a triangular tip, a rectangle and a lower half-circle. The type
 * picks the colour and whether the stem is dashed, and the offset moves the whole marker by
 * translating the canvas for the duration of the call.
 */
package ai.moises.survey.ui.composables.task.beatdownbeat

import ai.moises.survey.ui.theme.primaryColor
import ai.moises.survey.ui.theme.secondaryColor
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

fun DrawScope.drawBeatHandle(
    type: HandleType,
    offset: Offset = Offset.Zero,
) {
    val handleColor = when (type) {
        HandleType.BEAT -> secondaryColor
        HandleType.DOWNBEAT -> primaryColor
    }
    val handleSize = 18.dp.toPx()
    val handleBottom = size.height

    drawContext.transform.translate(offset.x, offset.y)

    try {
        drawLine(
            color = handleColor,
            start = Offset(handleSize / 2, 18.dp.toPx() + 0f),
            end = Offset(handleSize / 2, handleBottom),
            pathEffect = when (type) {
                // Dashes are 8dp long with 2dp gaps, and the 4dp phase starts the pattern halfway
                // through the first dash.
                HandleType.BEAT -> PathEffect.dashPathEffect(
                    intervals = floatArrayOf(
                        8.dp.toPx(),
                        2.dp.toPx(),
                    ),
                    phase = 4.dp.toPx(),
                )
                HandleType.DOWNBEAT -> null
            },
        )

        // The filled shape covers the bottom 28dp: the tip runs from handleTop to 8dp below it,
        // and the rectangle runs from 8dp to 20dp below it, ending 8dp above the bottom.
        val handleTop = handleBottom - 28.dp.toPx()
        val handleLeft = 1.dp.toPx()
        val handleRight = handleSize - 1.dp.toPx()

        val path = Path()
        path.moveTo(handleSize / 2, handleTop)
        path.lineTo(handleRight, handleTop + 8.dp.toPx())
        path.lineTo(handleLeft, handleTop + 8.dp.toPx())
        path.lineTo(handleSize / 2, handleTop)

        val rectTop = handleTop + 8.dp.toPx()
        val rectBottom = rectTop + 12.dp.toPx()
        path.addRect(
            rect = Rect(
                topLeft = Offset(handleLeft, rectTop),
                bottomRight = Offset(handleRight, rectBottom),
            ),
        )

        val oval = Rect(
            topLeft = Offset(handleLeft, handleBottom - 16.dp.toPx()),
            bottomRight = Offset(handleRight, handleBottom),
        )
        // Sweeping 0 to 180 degrees traces the lower half of the 16dp-tall oval, which spans the
        // last 8dp, so it meets the rectangle's bottom edge with no gap.
        path.addArc(
            oval = oval,
            startAngleDegrees = 0f,
            sweepAngleDegrees = 180f,
        )

        drawPath(
            path = path,
            color = handleColor,
        )
    } finally {
        // This runs even if drawing throws, so later draws in the same scope are not left shifted
        // by the offset.
        drawContext.transform.translate(-offset.x, -offset.y)
    }
}
