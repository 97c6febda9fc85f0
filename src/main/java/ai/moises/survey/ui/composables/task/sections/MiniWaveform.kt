/*
 * Draws a compact strip of stacked horizontal bands, one per entry in layers in map order, each
 * tinted with its layer color and overlaid with full-color bars for that layer's sections, plus a
 * white outlined window around the current progress. Dragging on the strip reports the touch x as
 * a 0..1 fraction through onProgressChange, bracketed by onStartSeek when a pointer first goes
 * down and onFinishSeek once the release has been seen. Band height is chosen while drawing and
 * stored in state, and the canvas height is derived from it, so layout follows the draw pass.
 */
package ai.moises.survey.ui.composables.task.sections

import ai.moises.survey.ui.screens.task.sections.Section
import ai.moises.survey.ui.screens.task.sections.SectionLayer
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import kotlinx.coroutines.coroutineScope

@Composable
fun MiniWaveform(
    modifier: Modifier = Modifier,
    layers: Map<String, SectionLayer>,
    sections: Map<String, Map<Int, Section>>,
    progress: Float,
    waveformSize: Int,
    onStartSeek: () -> Unit = {},
    onFinishSeek: () -> Unit = {},
    onProgressChange: (Float) -> Unit = {},
) {
    // True while any pointer is down; written by the gesture loop and read by the effect below.
    val isPanning = remember { mutableStateOf(false) }
    // Records that a drag happened, so onFinishSeek fires once after release rather than on every
    // progress change.
    val shouldReportChangeOnPlayer = remember { mutableStateOf(false) }

    // Starts at 0dp, so the canvas has no height until a draw pass sets a value.
    val layerHeight = remember { mutableStateOf(0.dp) }

    // Re-runs on each panning change and each progress update; while panning it only sets the
    // flag, and the first run after release calls onFinishSeek and clears it.
    LaunchedEffect(isPanning.value, progress) {
        when {
            isPanning.value -> {
                shouldReportChangeOnPlayer.value = true
            }
            shouldReportChangeOnPlayer.value -> {
                onFinishSeek()
                shouldReportChangeOnPlayer.value = false
            }
        }
    }

    BoxWithConstraints {
        Canvas(
            modifier = modifier
                .height(layers.size * layerHeight.value)
                .fillMaxWidth()
                .pointerInput(Unit) {
                    coroutineScope {
                        awaitEachGesture {
                            var event = awaitPointerEvent()

                            // The first event goes through the same loop, so a tap counts as a
                            // press plus a release and reports one position.
                            while (true) {
                                val wasPressed = isPanning.value
                                // Any pressed pointer keeps the gesture going, but the position
                                // always comes from the first pointer.
                                isPanning.value = event.changes.any {
                                    it.pressed
                                }

                                if (!wasPressed && isPanning.value) {
                                    onStartSeek()
                                }

                                // Example: x of 150 on a 300px wide area gives 0.5; positions past
                                // either edge clamp to 0 or 1. The releasing event is reported
                                // too, before the loop exits.
                                onProgressChange(
                                    (event.changes.first().position.x / size.width)
                                        .coerceIn(0f, 1f)
                                )

                                if (!isPanning.value) {
                                    // Gesture ended
                                    break
                                }

                                event = awaitPointerEvent()
                            }
                        }
                    }
                },
        ) {
            val width = size.width
            val height = size.height

            // Splits 32dp across the layers, clamped to 3..6dp: 4 layers give 6dp, 8 give 4dp, and
            // 16 give 3dp instead of 2.
            layerHeight.value = try {
                (32f / layers.size).coerceIn(3f, 6f).dp
            } catch (e: Exception) {
                0.dp
            }

            // Shrinks the bands by 1dp in total on each axis around the center, leaving half a dp
            // clear on every side; at density 1 a 300px width scales by 299/300.
            val xScaleFactor = (width - 1.dp.toPx()) / width
            val yScaleFactor = (height - 1.dp.toPx()) / height

            withTransform({
                scale(
                    scaleX = xScaleFactor,
                    scaleY = yScaleFactor,
                    pivot = center
                )
            }) {
                layers.entries.forEachIndexed { index, entry ->
                    val layer = entry.key
                    val layerColor = entry.value.color

                    // Bands stack top to bottom with no gap between them.
                    val topOffset = index * layerHeight.value.toPx()

                    val cornerRadius = CornerRadius(4.dp.toPx())

                    // Only the top band rounds its top corners and only the bottom band its bottom
                    // ones, so the stack reads as one rounded bar; a single layer gets all four.
                    val isFirst = index == 0
                    val isLast = index == layers.size - 1

                    val roundRectPath = Path().apply {
                        addRoundRect(
                            RoundRect(
                                rect = Rect(
                                    offset = Offset(0f, topOffset),
                                    size = Size(width, layerHeight.value.toPx())
                                ),
                                topLeft = if (isFirst) cornerRadius else CornerRadius.Zero,
                                topRight = if (isFirst) cornerRadius else CornerRadius.Zero,
                                bottomLeft = if (isLast) cornerRadius else CornerRadius.Zero,
                                bottomRight = if (isLast) cornerRadius else CornerRadius.Zero
                            )
                        )
                    }

                    // Faint full-width track for the layer; its sections are painted over it at
                    // full color.
                    drawPath(
                        path = roundRectPath,
                        color = layerColor,
                        alpha = 0.3f
                    )

                    // Section start and end are fractions of the width; a layer with no entry in
                    // sections shows only its track.
                    sections[layer]?.values?.forEach { section ->
                        drawRoundRect(
                            color = layerColor,
                            topLeft = Offset(section.startProgress * width, topOffset),
                            size = Size(
                                (section.endProgress - section.startProgress) * width,
                                layerHeight.value.toPx()
                            ),
                            cornerRadius = CornerRadius(8.dp.toPx())
                        )
                    }
                }
            }

            val barWidth = 4.dp
            // A plain number of 8, not a pixel value.
            val gapWidth = 2 * barWidth.value
            val sliderWidth = waveformSize * progress
            // Half the count of 8-pixel slots across the box width, used as the window's
            // half-width in waveform units; a 320px box gives 20.
            val rectWidth = (maxWidth.toPx() / gapWidth) * 0.5f

            // Example: waveformSize 200 and progress 0.5 with a half-width of 20 give 80/200 = 0.4
            // to 120/200 = 0.6; near either end the clamp narrows the window instead of shifting
            // it. The window is drawn outside the scale transform, over the full height.
            val startSlider = ((sliderWidth - rectWidth) / waveformSize).coerceIn(0f, 1f)
            val endSlider = ((sliderWidth + rectWidth) / waveformSize).coerceIn(0f, 1f)

            // Draw the slider
            drawRoundRect(
                Color.White,
                topLeft = Offset(startSlider * width, 0f),
                size = Size(
                    (endSlider - startSlider) * width,
                    height
                ),
                cornerRadius = CornerRadius(2.5.dp.toPx()),
                style = Stroke(1.dp.toPx())
            )
        }
    }
}
