/*
 * Draws an audio waveform as vertical bars centred on the box's middle row, only for samples near
 * the playback position, with optional per-window gain and dimming. Each sample index becomes one
 * bar placed at shift plus index times spikeSpace. Its height comes from the sample, half the box
 * height and its window's multiplier, and its colour from either percentageDimmed or the time
 * ranges.
 */
package ai.moises.survey.ui.composables.task

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.ranges.ClosedFloatingPointRange

fun DrawScope.drawCroppedWaveform(
    waveform: List<Float>,
    windowMaxes: List<Float>? = null,
    windowSize: Int = 1,
    normalizeModifier: Float = 1f,
    timeRanges: List<ClosedFloatingPointRange<Float>>? = null,
    progress: Float,
    topLeft: Offset,
    bottomRight: Offset,
    shift: Float,
    color: Color,
    dimmedColor: Color = color,
    spikeSpace: Float,
    spikeWidth: Float,
    percentageDimmed: Float = 0F
) {
    val actualTimeRanges = timeRanges ?: listOf()
    val translatedProgress = progress * waveform.size
    val maxSpikes = ((bottomRight.x - topLeft.x) / spikeSpace)
    val height = ((bottomRight.y - topLeft.y) / 2)
    val centerY = topLeft.y + height
    val allSpikes = waveform.indices.toList()
    // 0.55 of the bars that fit across the box are taken on each side of the progress index. For
    // example, width 300 and spikeSpace 3 give 100 bars, so 55 each way.
    val countTowardsEnd = (maxSpikes * 0.55F)
    // Both bounds are clamped to the sample count and the subList end is exclusive, so 1000
    // samples at progress 0.5 draw indices 445 through 554.
    val selectedSpikes = allSpikes.subList(
        (translatedProgress - countTowardsEnd).toInt().coerceIn(0, waveform.size),
        (translatedProgress + countTowardsEnd).toInt().coerceIn(0, waveform.size)
    )
    val multipliers = windowMaxes?.map { averagePeak ->
        if (averagePeak == 0F) {
            1F
        } else {
            (1F - (1F - (1F / averagePeak)) * normalizeModifier)
        }
    }
    selectedSpikes.forEach { spikeIndex ->
        val windowMultiplier =
            if (multipliers.isNullOrEmpty()) 1F else multipliers[spikeIndex / windowSize]
        // The x position ignores topLeft.x, so shift alone places bar 0.
        val spikeLeft = shift + spikeIndex * spikeSpace
        val spikeHeight = (waveform[spikeIndex] * height * windowMultiplier)
            .coerceAtLeast(spikeWidth / 2)
        val startOffset = Offset(spikeLeft, centerY + spikeHeight)
        val endOffset = Offset(spikeLeft, centerY - spikeHeight)

        val spikeColor =
            if (spikeIndex >= waveform.size * percentageDimmed && timeRanges == null) {
                color
            } else {
                if (actualTimeRanges.any { spikeIndex / waveform.size.toFloat() in it }) {
                    color
                } else {
                    dimmedColor
                }
            }
        this.drawLine(
            color = spikeColor,
            start = startOffset,
            end = endOffset,
            strokeWidth = spikeWidth
        )
    }
}
