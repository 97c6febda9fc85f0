/*
 * Shows the DAW layers as a vertical list of rows, each drawn by WaveformLayerItemContent, with a
 * white playhead line over the list's centre. Horizontal drags anywhere on the list scrub
 * playback. Drag start calls onStartSeek and sets ownsProgressControl, each move reports a new
 * value through onProgressChange, and end or cancel clears the flag and then calls onFinishSeek.
 * Progress is only read here from animatedProgress and is never written by this class.
 */
package ai.moises.survey.ui.composables.task.daw

import ai.moises.scalaui.compose.theme.white
import ai.moises.survey.ui.screens.task.daw.DAWLayer

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp

import kotlin.ranges.ClosedFloatingPointRange

/**
 * The rows need these values, so they are passed in through the constructor and invoke only needs
 * the enclosing scope. This class never reads waveforms, waveformWindowsMaxes, timeRanges or
 * normalizeAnimation; it only forwards them to each row.
 */
internal class WaveformDAWViewBoxContent(private val layers: List<DAWLayer>, private val fullWidth: Float, private val onStartSeek: () -> Unit, private val animatedProgress: Animatable<Float, AnimationVector1D>, private val onFinishSeek: () -> Unit, private val onProgressChange: (Float) -> Unit, private val onClickLayer: (Int) -> Unit, private val waveforms: List<List<Float>>, private val spikeSpace: Float, private val normalizeAnimation: Animatable<Float, AnimationVector1D>, private val waveformWindowsMaxes: List<List<Float>>, private val timeRanges: List<List<ClosedFloatingPointRange<Float>>>, private val windowSize: Int, private val spikeWidth: Float, private val onMuteLayer: (Int) -> Unit, private val onSoloLayer: (Int) -> Unit, private val ownsProgressControl: MutableState<Boolean>) {
    /**
     * Row height comes from the box's minHeight. For example, 300dp with 3 layers gives 100dp per
     * row, while 300dp with 10 layers gives 30dp, which is raised to 56dp so the list scrolls.
     * With no layers the height is 0dp and no rows are emitted.
     */
    @Composable
    operator fun invoke(boxScope: BoxWithConstraintsScope) {
        // Each layer gets an equal share of the available height, but never less than 56dp
        val layerHeight = layers.size.let { size -> if (size > 0) (boxScope.minHeight / size).coerceAtLeast(
            56.dp) else 0.dp }
        // Both modifiers apply to the whole list, so a drag on any row scrubs the shared progress
        // and the line spans every row. Only the x part of each drag is used.
        LazyColumn(
            modifier = androidx.compose.ui.Modifier
                .fillMaxWidth()
                .pointerInput(fullWidth) {
                    // Keyed on fullWidth, so this detector restarts with the new width. A
                    // horizontal drag moves progress by dx/fullWidth, clamped to 0..1: at 1000px
                    // width, a 250px drag from 0.2 gives 0.45. ownsProgressControl stays true
                    // throughout the drag and is cleared before onFinishSeek runs, also when the
                    // drag is cancelled.
                    detectDragGestures(
                        onDragStart = {
                            onStartSeek()
                            ownsProgressControl.value = true
                        },
                        onDragEnd = {
                            ownsProgressControl.value = false
                            onFinishSeek()
                        },
                        onDragCancel = {
                            ownsProgressControl.value = false
                            onFinishSeek()
                        },
                        onDrag = { _, dragAmount ->

                            ownsProgressControl.value = true
                            val dragProgress = dragAmount.x / fullWidth // Scale dragAmount.x to a fraction of the full width
                            val newProgress = (animatedProgress.value + dragProgress).coerceIn(
                                0f,
                                1.0f
                            )
                            onProgressChange(newProgress)
                        }
                    )
                }
                .drawWithContent {

                    // Draw the LazyColumn content first
                    drawContent()

                    // Draw the vertical line in the center
                    val centerX = size.width / 2
                    // This is drawn after drawContent so it stays on top of the waveforms. centerX
                    // depends only on the width, so the line stays fixed while the rows move
                    // beneath it.
                    drawLine(
                        color = white,
                        start = androidx.compose.ui.geometry.Offset(centerX, 0f),
                        end = androidx.compose.ui.geometry.Offset(centerX, size.height),
                        strokeWidth = 1.dp.toPx()
                    )
                }
        ) {

            // This is worked out once over all layers and shared by every row. It is true if at
            // least one layer is soloed and false for an empty list.
            val isAnySolo = layers.any { it.soloed }

            // Each row receives the full layers list and its own index, not the layer value, which
            // goes unused here.
            itemsIndexed(layers) { index, layer ->
                WaveformLayerItemContent(
                    layers,
                    layerHeight,
                    isAnySolo,
                    onClickLayer,
                    waveforms,
                    spikeSpace,
                    animatedProgress,
                    normalizeAnimation,
                    waveformWindowsMaxes,
                    timeRanges,
                    windowSize,
                    spikeWidth,
                    onMuteLayer,
                    onSoloLayer
                ).invoke(this, index)
            }
        }
    }
}
