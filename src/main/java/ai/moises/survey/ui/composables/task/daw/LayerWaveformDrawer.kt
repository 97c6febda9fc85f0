/*
 * Draws one layer's waveform so the sample at the current playback progress sits at the horizontal
 * center of the canvas. Both animatables are read on each invocation, so the drawing scrolls with
 * progress, and the normalize animation both scales the spikes and widens the vertical band. Each
 * layer's waveform, window maxima and time ranges are looked up by layerIndex.
 */
package ai.moises.survey.ui.composables.task.daw

import ai.moises.scalaui.compose.theme.black15A
import ai.moises.scalaui.compose.theme.black50A
import ai.moises.survey.ui.composables.task.drawCroppedWaveform
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.ranges.ClosedFloatingPointRange

internal class LayerWaveformDrawer(
    private val waveforms: List<List<Float>>,
    private val layerIndex: Int,
    private val spikeSpace: Float,
    private val animatedProgress: Animatable<Float, AnimationVector1D>,
    private val normalizeAnimation: Animatable<Float, AnimationVector1D>,
    private val waveformWindowsMaxes: List<List<Float>>,
    private val timeRanges: List<List<ClosedFloatingPointRange<Float>>>,
    private val windowSize: Int,
    private val spikeWidth: Float
): (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // A layer index with no waveform draws nothing, while missing maxima or time ranges are
        // passed on as null.
        waveforms.getOrNull(layerIndex)?.let { waveform ->
            val waveformWidth = (waveform.size - 1) * spikeSpace
            // For example, 101 samples with spikeSpace 4 give a width of 400, and on a 300 px
            // canvas at progress 0.5 the shift is 150 - 200 = -50, which puts the midpoint sample
            // at the center.
            val xOffset = (drawScope.size.width / 2) - (animatedProgress.value * waveformWidth)
            val windowAnimation = normalizeAnimation.value
            val spikesMax = waveformWindowsMaxes.getOrNull(layerIndex)
            val currentProgress = animatedProgress.value
            // With normalizeAnimation at 0 the band spans 10% to 90% of the height, and at 1 it
            // grows to 5% to 95%.
            val top = Offset(0f, drawScope.size.height * (0.1f - 0.05f * normalizeAnimation.value))
            val bottom = Offset(drawScope.size.width, drawScope.size.height * (0.9f + 0.05f * normalizeAnimation.value))
            val waveformColor = black50A
            val backgroundColor = black15A
            drawScope.drawCroppedWaveform(
                waveform = waveform,
                windowMaxes = spikesMax,
                windowSize = windowSize,
                normalizeModifier = windowAnimation,
                timeRanges = timeRanges.getOrNull(layerIndex),
                progress = currentProgress,
                topLeft = top,
                bottomRight = bottom,
                shift = xOffset,
                color = waveformColor,
                dimmedColor = backgroundColor,
                spikeWidth = spikeWidth,
                spikeSpace = spikeSpace,
            )
        }
    }
}
