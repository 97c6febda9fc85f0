/*
 * Draws a 28dp playback progress strip and a timer label above it. With no waveform data, the
 * strip is a flat line with a gradient segment. Otherwise the samples are reduced to a row of
 * bars, and the bars are coloured by `state.progress`. A flag icon marks `state.tZero`.
 * `miniWaveform` is filled on the first draw and reused on later ones, and the timer label only
 * shows once it holds bars. `tZero`, `trackPosition` and `progress` are all used as fractions of
 * the width.
 */
package ai.moises.survey.ui.composables.task

import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.scalaui.compose.theme.gray200
import ai.moises.scalaui.compose.theme.white10A
import ai.moises.scalaui.compose.theme.white20A
import ai.moises.survey.ui.screens.task.TaskState
import ai.moises.survey.ui.theme.primaryColor
import ai.moises.survey.ui.theme.secondaryColor
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.VectorPainter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.core.graphics.ColorUtils
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class ProgressSliderContent(
    private val waveform: List<Float>,
    private val state: TaskState,
    private val trackPosition: Float,
    private val flagIcon: VectorPainter,
    private val miniWaveform: SnapshotStateList<Float>,
    private val timerAlpha: Animatable<Float, AnimationVector1D>
) {

    /**
     * Must run inside `BoxWithConstraints`, because the timer's x offset is computed from
     * `maxWidth`.
     */
    @Composable
    @Suppress("LongMethod")
    fun BoxWithConstraintsScope.Content() {
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(28.dp)
        ) {
            val width = size.width
            val height = size.height

            // The dim full-width line is the background. The gradient segment runs from `tZero` (0
            // when null) to `trackPosition`.
            if (waveform.isEmpty()) {
                drawLine(
                    color = white10A,
                    start = Offset(0f, height / 2),
                    end = Offset(width, height / 2),
                    strokeWidth = 2.dp.toPx()
                )
                drawLine(
                    brush = Brush.linearGradient(
                        colors = listOf(primaryColor, secondaryColor),
                        start = Offset(0f, height / 2)
                    ),
                    start = Offset((state.tZero ?: 0f).coerceAtMost(trackPosition) * width, height / 2),
                    end = Offset(trackPosition * width, height / 2),
                    strokeWidth = 2.dp.toPx()
                )
            } else {
                val lineWidth = 1.5.dp.toPx()
                // Each bar gets a slot two line-widths wide, so the gap between bars equals the
                // bar width.
                val margin = lineWidth * 2

                // Downsampling runs only while the list is empty. Later redraws reuse the stored
                // bars, even if `waveform` or the width changes.
                if (miniWaveform.isEmpty()) {
                    miniWaveform.clear()

                    // Downsample the waveform to one peak per line slot
                    val maxLines = width / margin
                    // Example: width 300px with 3px lines gives a margin of 6 and 50 slots, and
                    // 1000 samples give a block size of 20, so 50 peaks. Truncating to Int can
                    // yield a few more chunks than slots. If there are fewer samples than slots,
                    // the block size is raised to 1, so each sample becomes a bar.
                    val blockSize = waveform.size / maxLines
                    miniWaveform.addAll(waveform.chunked(blockSize.toInt().coerceAtLeast(1)) { it.max() })
                }

                // Bar x is `index/size` of the width, so the first bar sits at 0 and the last
                // falls just short of the right edge.
                miniWaveform.forEachIndexed { index, value ->
                    val offset = index.toFloat() / miniWaveform.size

                    // Bars at or past the progress point are dim. Earlier bars blend by `progress
                    // - offset`: with progress 0.5, a bar at 0.1 uses blend ratio 0.4.
                    val gradient = if (offset >= state.progress) {
                        white20A
                    } else {
                        Color(
                            ColorUtils.blendARGB(
                                primaryColor.toArgb(),
                                secondaryColor.toArgb(),
                                state.progress - offset
                            )
                        )
                    }

                    // Half-height is 12dp scaled by the sample, with a 1px floor so silent bars
                    // still show.
                    val waveHeight = (12.dp.toPx() * value).coerceAtLeast(1f)
                    val xPos = offset * width
                    drawLine(
                        color = gradient,
                        start = Offset(xPos, height / 2 - waveHeight),
                        end = Offset(xPos, height / 2 + waveHeight),
                        strokeWidth = lineWidth
                    )
                }
            }

            // The flag is drawn at its intrinsic size, with its left edge at the `tZero` fraction
            // of the width.
            state.tZero?.let { tZero ->
                translate(
                    left = tZero * width,
                    top = 0f
                ) {
                    with(flagIcon) {
                        draw(size = intrinsicSize)
                    }
                }
            }
        }

        // No label is shown in flat-line mode, because `miniWaveform` stays empty there.
        if (miniWaveform.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .offset(x = state.progress * maxWidth - 21.dp, y = (-20).dp)
                    .height(18.dp)
                    .background(
                        color = gray200.copy(alpha = timerAlpha.value),
                        shape = RoundedCornerShape(4.dp)
                    )
                    .padding(horizontal = 3.dp),
                contentAlignment = Alignment.Center
            ) {
                // `duration` is read as milliseconds. For example, 125000 ms at progress 0.5 gives
                // 62500 ms, shown as "01:02".
                val timerCurrentMs = (state.duration * state.progress).toLong()
                val currentDuration = timerCurrentMs.toDuration(DurationUnit.MILLISECONDS)

                // Minutes are not wrapped at 60, so 61 minutes shows as "61:xx".
                Text(
                    text = String.format(
                        "%02d:%02d",
                        currentDuration.inWholeMinutes,
                        currentDuration.inWholeSeconds % 60
                    ),
                    color = ScalaTheme.colors.text03.copy(alpha = timerAlpha.value),
                    style = ScalaTheme.typography.text14,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
