/*
 * Draws a scrollable waveform with section layers under a fixed centre playhead line, and moves
 * the view by itself while a section edge is dragged near the screen border. WaveformSectionsView
 * turns bar sizes into pixels and keeps an Animatable progress that follows the external progress
 * unless the user holds control. It passes all of this to WaveformSectionsViewBoxContent. That
 * content calls resizeAndAutoScroll during resize drags. It turns pixel deltas into fractions of
 * the full width and, near an edge, stores a step lambda in the shared autoScroll state. A
 * LaunchedEffect loop runs that lambda about every 16 ms until the state is cleared.
 */
package ai.moises.survey.ui.composables.task.sections

import ai.moises.scalaui.compose.extension.toPixel

import ai.moises.scalaui.compose.theme.white30A
import ai.moises.survey.ui.screens.task.sections.Section
import ai.moises.survey.ui.screens.task.sections.SectionLayer
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.compose.ui.util.fastForEachIndexed
import kotlinx.coroutines.delay

@Composable
fun WaveformSectionsView(
    waveform: List<Float>,
    layers: Map<String, SectionLayer>,
    sections: Map<String, Map<Int, Section>>,
    color: Color,
    layerMode: LayerMode,
    modifier: Modifier = Modifier,
    progress: Float = 0f,
    sectionOffset: Float?,
    onDragStart: () -> Unit = {},
    onDragEnd: () -> Unit = {},
    onProgressChange: (Float) -> Unit = {},
    onLayerClicked: (String) -> Unit,
    onSectionClicked: (String, Int) -> Unit,
    deleteSection: (String, Int) -> Unit,
    resizeSection: (String, Int, Float, Side) -> Unit
) {
    val density = LocalDensity.current
    val barWidth = 4.dp
    // The gap between bar starts is twice the bar width: 4 dp bars give an 8 dp spacing, read
    // below as a dp value.
    val spacing = 2 * barWidth.value
    val animatedProgress = remember { Animatable(0f) }
    // Shared with the box content through its state object, so it can mark that the user is
    // dragging; while true, the progress parameter is not applied.
    val ownsProgressControl = remember { mutableStateOf(false) }
    var isUserControlDrag by ownsProgressControl

    val heights = waveform.toMutableStateList()

    // A waveform of n samples spans n - 1 gaps, so 101 samples give 100 * 8 = 800 dp.
    val fullWidth = remember(heights) {
        (waveform.size - 1) * spacing
    }
    val spikeWidthPx = barWidth.toPixel()
    val spikeSpacePx = spacing.dp.toPixel()
    val fullWidthPx = with(density) { fullWidth.dp.toPx() }

    val autoScroll = remember { mutableStateOf<(suspend () -> Unit)?>(null) }

    // Repeats the pending auto-scroll step roughly once per frame until it is cleared
    LaunchedEffect(autoScroll.value) {
        // The state is read again on each pass, so setting it to null ends the loop. Assigning a
        // new lambda changes the effect key, which restarts the loop with that lambda.
        while (autoScroll.value != null) {
            autoScroll.value?.invoke()
            delay(16)
        }
    }

    LaunchedEffect(isUserControlDrag, progress) {
        if (!isUserControlDrag) {
            // Snapping, not animating, keeps the waveform at the playback position as given.
            animatedProgress.snapTo(progress)
        }
    }

    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .drawWithContent {
                // Content is drawn first so the centre line stays on top of the waveform.
                drawContent()

                drawLine(
                    white30A,
                    Offset(size.width / 2, 0f),
                    Offset(size.width / 2, size.height),
                    strokeWidth = 1.dp.toPx(),
                )
            },
    ) {
        WaveformSectionsViewBoxContent(
            layers = layers,
            animatedProgress = animatedProgress,
            fullWidth = fullWidthPx,
            layerMode = layerMode,
            onStartSeek = onDragStart,
            onFinishSeek = onDragEnd,
            onProgressChange = onProgressChange,
            ownsProgressControl = ownsProgressControl,
            newSectionAnchor = sectionOffset,
            onLayerClicked = onLayerClicked,
            sections = sections,
            waveform = waveform,
            color = color,
            spikeSpace = spikeSpacePx,
            spikeWidth = spikeWidthPx,
            density = density,
            resizeSection = resizeSection,
            autoScroll = autoScroll,
            onSectionClicked = { layer, index -> layer?.let { onSectionClicked(it, index) } },
            deleteSection = deleteSection,
        ).invoke(this)
    }
}

/**
 * Converts a resize drag into fractions of fullWidth, so fullWidth must be non-zero.
 */
internal fun resizeAndAutoScroll(
    fullWidth: Float,
    animatedProgress: Animatable<Float, AnimationVector1D>,
    onProgressChange: (Float) -> Unit,
    autoScroll: MutableState<(suspend () -> Unit)?>,
    startX: Float,
    delta: Float,
    maxX: Float,
    onResize: (Float) -> Unit,
) {
    val dragEndPosition = startX + delta
    // Near an edge the waveform keeps scrolling towards that edge while the section is resized
    val (isCloseToEdge, direction) = when {
        // The edge zones are 100 px wide. With maxX = 1000, startX = 850 and delta = 60, the end
        // is 910, which is above 900, so the side is RIGHT.
        dragEndPosition > maxX - 100f -> true to Side.RIGHT
        dragEndPosition < 100f -> true to Side.LEFT
        else -> false to null
    }
    if (isCloseToEdge) {
        if (direction != null) {
            // Each tick moves 10 px, read as a fraction of full width: with 800 px, LEFT gives a
            // step of 0.0125, so progress drops by 0.0125 and the section is resized by -0.0125.
            // RIGHT does the opposite. Progress is clamped to 0..1.
            autoScroll.value = {
                val distance = when (direction) {
                    Side.LEFT -> 10f
                    Side.RIGHT -> -10f
                }
                val step = distance / fullWidth
                val progress = (animatedProgress.value - step).coerceIn(0f, 1f)
                onResize(-step)
                animatedProgress.snapTo(progress)
                onProgressChange(progress)
            }
        }
    } else {
        autoScroll.value = null
    }
    // The drag's own delta is applied on every call, whether or not auto-scroll is set. For
    // example, 40 px over 800 px gives 0.05.
    onResize(delta / fullWidth)
}
