package ai.moises.survey.ui.composables.task.sections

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
    // Each bar starts 8 dp after the previous one, leaving a 4 dp gap after each 4 dp bar.
    val spacing = 2 * barWidth.value
    val animatedProgress = remember { Animatable(0f) }
    var isUserControlDrag by remember { mutableStateOf(false) }

    val heights = waveform.toMutableStateList()

    // Scroll length in dp from the first bar to the last. For 101 samples, 100 * 8 = 800, so
    // progress 1 shifts the content 800 dp left.
    val fullWidth = remember(heights) {
        (waveform.size - 1) * spacing
    }

    // Holds the current auto-scroll step. A new lambda restarts the effect below, and null stops
    // it.
    val autoScroll = remember { mutableStateOf<(suspend () -> Unit)?>(null) }

    // Repeats the pending auto-scroll step roughly once per frame until it is cleared
    LaunchedEffect(autoScroll.value) {
        while (autoScroll.value != null) {
            autoScroll.value?.invoke()
            delay(16)
        }
    }

    // The external progress is ignored while the user drags or resizes. When the drag stops, this
    // re-runs and snaps to the latest value.
    LaunchedEffect(isUserControlDrag, progress) {
        if (!isUserControlDrag) {
            animatedProgress.snapTo(progress)
        }
    }

    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .drawWithContent {
                // Content is drawn first so the centre line stays on top of the bars and markers.
                drawContent()

                drawLine(
                    white30A,
                    Offset(size.width / 2, 0f),
                    Offset(size.width / 2, size.height),
                    strokeWidth = 1.dp.toPx(),
                )
            },
    ) {
        // Unbounded width lets the strip extend past the screen. The offset below moves the point
        // at the current progress to the start edge, under the centre line.
        Box(
            contentAlignment = Alignment.CenterStart,
            modifier = Modifier
                .wrapContentWidth(Alignment.Start, unbounded = true)
                .draggable(
                    orientation = Orientation.Horizontal,
                    state = rememberDraggableState { delta ->
                        isUserControlDrag = true
                        // A drag to the right (positive delta) lowers progress, and delta is
                        // turned from px into dp so it matches fullWidth. With fullWidth 800, an
                        // 80 dp drag right at 0.5 gives 0.4, clamped to 0..1.
                        val progress = (animatedProgress.value - with(density) { delta.toDp().value } / fullWidth)
                            .coerceIn(0f, 1f)
                        onProgressChange(progress)
                    },
                    onDragStarted = {
                        onDragStart()
                        isUserControlDrag = true
                    },
                    onDragStopped = {
                        onDragEnd()
                        isUserControlDrag = false
                    }
                )
                .offset { IntOffset(x = (-animatedProgress.value * fullWidth).dp.roundToPx(), y = 0) },
        ) {
            // Zero required width keeps the markers out of the strip's measured width, so they
            // overflow from the start edge.
            Column(modifier = Modifier.requiredWidth(0.dp)) {
                layers.entries.forEachIndexed { index, (layerId, layer) ->
                    Box(modifier = Modifier.width(1.dp).height(20.dp)) {
                        LayerMarker(
                            layer = layer,
                            manyLayers = layers.size > 1,
                            layerMode = layerMode,
                            index = index,
                            sectionOffset = sectionOffset,
                            onClicked = { onLayerClicked(layerId) },
                            modifier = Modifier
                        )
                    }

                    // Each layer's section row takes an equal share of the column height left
                    // after the 20 dp markers.
                    Box(modifier = Modifier.animateContentSize().weight(1f)) {
                        sections[layerId]?.forEach { (sectionId, section) ->
                            Box(
                                modifier = Modifier.padding(start = section.offset.dp).fillMaxHeight()
                            ) {
                                SectionMarker(
                                    section = section,
                                    sectionOffset = sectionOffset,
                                    maxWidth = maxWidth,
                                    onClicked = { onSectionClicked(layerId, sectionId) },
                                    autoOnDroppingSection = {
                                        autoScroll.value = it
                                    },
                                    onResize = { delta, side ->
                                        isUserControlDrag = true
                                        resizeAndAutoScroll(
                                            fullWidth = fullWidth,
                                            animatedProgress = animatedProgress,
                                            onProgressChange = onProgressChange,
                                            autoScroll = autoScroll,
                                            startX = animatedProgress.value,
                                            maxX = maxWidth.value,
                                            delta = delta,
                                            onResize = {
                                                resizeSection(layerId, sectionId, it, side)
                                            }
                                        )
                                    },
                                    color = layer.color,
                                    deleteSection = { deleteSection(layerId, sectionId) },
                                )
                            }
                        }
                    }
                }
            }
            Box(
                modifier = Modifier
                    .animateContentSize()
                    .requiredWidth(0.dp)
                    .offset { IntOffset(x = spacing.toInt(), y = 0) },
            ) {
                Row {
                    waveform.fastForEachIndexed { i, h ->
                        Box(
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .offset(x = (i * spacing).dp)
                                .requiredWidth(barWidth)
                                .height(
                                    max(if (sectionOffset == null) 4.dp else 1.dp, (h * 16).dp)
                                )
                                .background(
                                    color = color,
                                    shape = RoundedCornerShape(2.dp)
                                ),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Resizes a section by a drag delta. While the drag end is within 100 of either edge, it also
 * installs a repeating step that scrolls the waveform and grows the section together.
 */
private fun resizeAndAutoScroll(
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
        dragEndPosition > maxX - 100f -> true to Side.RIGHT
        dragEndPosition < 100f -> true to Side.LEFT
        else -> false to null
    }
    if (isCloseToEdge) {
        if (direction != null) {
            autoScroll.value = {
                val distance = when (direction) {
                    // Each tick moves 10 dp. With fullWidth 800, the step is 0.0125 of progress,
                    // and LEFT lowers progress.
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
        // Leaving the edge zone stops the repeating scroll.
        autoScroll.value = null
    }
    // The delta is applied as a fraction of fullWidth on every call, even while auto-scrolling.
    onResize(delta / fullWidth)
}
