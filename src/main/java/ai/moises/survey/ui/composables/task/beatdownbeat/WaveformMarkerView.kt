/*
 * Draws a horizontally scrolling waveform with a fixed white playhead at the centre, an optional
 * dimmed lead-in with a dashed boundary and two labels, and tappable, draggable beat-marker
 * handles. Waveform, boundary and markers all use the same x formula: offsetOne plus a progress
 * fraction times the full waveform width. Pan and zoom gestures take over the displayed progress
 * until they end and report new values through onProgressChange. While no gesture runs, the
 * display follows the caller's progress. Marker drags are reported as fractions of the waveform
 * width, not pixels.
 */
package ai.moises.survey.ui.composables.task.beatdownbeat

import ai.moises.scalaui.compose.extension.toPixel
import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.scalaui.compose.theme.gray30
import ai.moises.scalaui.compose.theme.gray500
import ai.moises.survey.ui.composables.task.drawCroppedWaveform
import ai.moises.survey.ui.screens.task.beatdownbeat.BeatMarker
import ai.moises.survey.ui.util.detectTransformGesturesCallback
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Shows the waveform samples with the beat markers keyed by id. percentageDimmed is the fraction
 * of the waveform drawn dimmed at its start. When enabled is false, no gestures, taps or drags are
 * handled.
 */
@Composable
fun WaveformMarkerView(
    waveform: List<Float>,
    enabled: Boolean,
    beatMarkers: Map<Int, BeatMarker>,
    onMarkerTapped: (id: Int) -> Unit,
    onMarkerDeleted: (id: Int) -> Unit,
    onMarkerDragged: (id: Int, dragged: Float) -> Unit,
    onMarkerDragStopped: (id: Int) -> Unit,
    percentageDimmed: Float,
    color: Color,
    dimmedColor: Color,
    modifier: Modifier = Modifier,
    progress: Float = 0f,
    onStartSeek: () -> Unit = {},
    onFinishSeek: () -> Unit = {},
    onProgressChange: (progress: Float) -> Unit = {},
    onZoomChange: (zoom: Float) -> Unit
) {
    val density = LocalDensity.current

    // Spikes are 4dp wide on an 8dp pitch, which leaves a 4dp gap between neighbours.
    val spikeWidth = 4.dp
    val spikeSpace = spikeWidth * 2
    // Displayed progress in 0..1. It starts at 0 and is snapped either to the caller's progress or
    // to values computed from pan gestures.
    val animatedProgress = remember { Animatable(0f) }

    // Rewritten on each gesture event and reset when the gesture ends.
    var isPanning by remember { mutableStateOf(false) }
    var isZooming by remember { mutableStateOf(false) }
    // True from the first gesture event until the gesture ends. While true, the caller's progress
    // is ignored so that it cannot fight the pan.
    var controlledWaveformProgressBySelf by remember { mutableStateOf(false) }

    // The full waveform width is the distance from the first to the last spike, 8 units apart. For
    // example, 101 samples give 100 × 8 = 800. Pan and drag distances are divided by this value to
    // turn them into progress. One state, updated on each composition, so the gesture block that
    // outlives a zoom reads the current width.
    val waveformFull = rememberUpdatedState((waveform.size - 1) * spikeSpace.value)

    // Delegated read of the updated state, so the draw and gesture lambdas see the current width.
    val waveformFullMemo: Float by waveformFull

    // The effect restarts when either key changes. When a gesture ends, the flag turning false
    // snaps the view to the caller's latest progress. If the caller never applied the
    // onProgressChange values, the view jumps back.
    LaunchedEffect(key1 = progress, key2 = controlledWaveformProgressBySelf) {
        if (!controlledWaveformProgressBySelf) {
            animatedProgress.snapTo(progress)
        }
    }

    BoxWithConstraints(
        modifier = modifier.fillMaxSize(),
    ) {
        // Pixel x of the centre playhead.
        val halfWidth = maxWidth.toPixel() / 2
        // Pixel x of the first spike, chosen so the current progress sits under the playhead.
        // Example: a width of 400px gives halfWidth 200; with progress 0.25 and a full width of
        // 800, offsetOne = 200 − 200 = 0, and the 25% point lands at x 200.
        val offsetOne = halfWidth - animatedProgress.value * waveformFullMemo
        // Centre of the waveform band, which lies between an 18dp top margin and a 28dp bottom
        // margin. Example: a maxHeight of 146dp gives 18 + 100/2 = 68dp.
        val middleY = 18.dp + (maxHeight - 46.dp) / 2
        // Pixel x where the dimmed part ends. Example: offsetOne 0, a full width of 800 and
        // percentageDimmed 0.1 give 80.
        val dimmedPartPosition = (offsetOne + waveformFullMemo * percentageDimmed)

        Box(
            modifier = Modifier
                .fillMaxSize()
                .drawWithContent {
                    // The waveform fills the same band the playhead spans and is shifted by
                    // offsetOne, so it scrolls as animatedProgress changes.
                    drawCroppedWaveform(
                        waveform = waveform,
                        progress = animatedProgress.value,
                        topLeft = Offset(0f, 18.dp.toPx()),
                        bottomRight = Offset(size.width, size.height - 28.dp.toPx()),
                        shift = offsetOne,
                        color = color,
                        dimmedColor = dimmedColor,
                        spikeSpace = spikeSpace.toPx(),
                        spikeWidth = spikeWidth.toPx(),
                        percentageDimmed = percentageDimmed
                    )

                    // A 36dp dashed line centred on middleY marks the dimmed boundary. It is drawn
                    // only when a dimmed part exists.
                    if (percentageDimmed > 0) {
                        drawLine(
                            color = Color.White,
                            start = Offset(
                                x = dimmedPartPosition,
                                y = middleY.toPx() - 18.dp.toPx()
                            ),
                            end = Offset(
                                x = dimmedPartPosition,
                                y = middleY.toPx() + 18.dp.toPx()
                            ),
                            pathEffect = PathEffect.dashPathEffect(
                                intervals = floatArrayOf(2.dp.toPx(), 2.dp.toPx()),
                                phase = 3.dp.toPx(),
                            )
                        )
                    }

                    // Children (labels and markers) are drawn after the waveform and boundary, so
                    // they sit on top of them.
                    drawContent()

                    // The playhead is drawn last, so it stays visible above the marker handles.
                    drawLine(
                        color = Color.White,
                        start = Offset(size.width / 2, 18.dp.toPx()),
                        end = Offset(size.width / 2, size.height - 28.dp.toPx()),
                        strokeWidth = 1.dp.toPx()
                    )
                }
                .then(
                    if (enabled) {
                        // Keyed on Unit, this block survives recomposition. It reads the width
                        // through waveformFullMemo, so zoom changes still apply.
                        Modifier.pointerInput(Unit) {
                            // Provides a scope for launch, because Animatable's stop and snapTo
                            // are suspend calls and the gesture callbacks are not.
                            coroutineScope {
                                // Every event marks self-control and calls onStartSeek, not just
                                // the first event. Any zoom factor other than 1 is forwarded as
                                // is. On gesture end, onFinishSeek runs and self-control is
                                // released, which triggers the resync effect.
                                detectTransformGesturesCallback(
                                    onGesture = { _, pan, zoom, _ ->
                                        controlledWaveformProgressBySelf = true
                                        onStartSeek()

                                        isZooming = zoom != 1f
                                        isPanning = pan != Offset.Zero

                                        if (isZooming) {
                                            onZoomChange(zoom)
                                        }

                                        if (isPanning) {
                                            // Stops any running animation so it cannot overwrite
                                            // the pan.
                                            launch { animatedProgress.stop() }
                                            // The pixel pan becomes a progress delta; dragging
                                            // right moves progress backward. Example: progress
                                            // 0.5, pan.x 80 and a width of 800 give 0.4. The
                                            // result is clamped to 0..1.
                                            val newValue =
                                                (animatedProgress.value - pan.x / waveformFullMemo).coerceIn(
                                                    0f,
                                                    1f
                                                )
                                            launch { animatedProgress.snapTo(newValue) }
                                            // The caller gets the new value at once, without
                                            // waiting for the launched snap.
                                            onProgressChange(newValue)
                                        }
                                    },
                                    onGestureEnd = {
                                        onFinishSeek()
                                        controlledWaveformProgressBySelf = false
                                        isPanning = false
                                        isZooming = false
                                    }
                                )
                            }
                        }
                    } else {
                        Modifier
                    }
                )
        ) {

            // The labels need both a dimmed part and samples.
            if (percentageDimmed > 0 && waveform.isNotEmpty()) {
                // "Warm up" is measured so it can be right-aligned against the boundary. Its
                // height also vertically centres both labels on middleY.
                val previewWarmupText = rememberTextMeasurer().measure(
                    text = "Warm up",
                    style = ScalaTheme.typography.display24
                )
                // The label's right edge sits 20dp left of the boundary: x = boundary − text width
                // − 20dp.
                Text(
                    modifier = Modifier.offset(
                        x = with(density) { (dimmedPartPosition - previewWarmupText.size.width).toDp() } - 20.dp,
                        y = middleY - with(density) { (previewWarmupText.size.height / 2).toDp() }
                    ),
                    text = "Warm up",
                    style = ScalaTheme.typography.display24,
                    color = ScalaTheme.colors.alphaInvert50
                )
                // Starts 20dp right of the boundary. It reuses the "Warm up" height for centring,
                // since both labels share the same style.
                Text(
                    modifier = Modifier.offset(
                        x = with(density) { dimmedPartPosition.toDp() } + 20.dp,
                        y = middleY - with(density) { (previewWarmupText.size.height / 2).toDp() }
                    ),
                    text = "Go!",
                    style = ScalaTheme.typography.display24,
                    color = ScalaTheme.colors.alphaInvert50
                )

            }

            // Markers are composed only within 20dp past either edge. Off-screen markers leave
            // composition, and their remembered drag state is dropped.
            val dpRange = -20.dp..this@BoxWithConstraints.maxWidth + 20.dp

            // key(id) ties each marker's remembered drag state to its id when the map changes.
            beatMarkers.forEach { (id, marker) ->
                key(id) {
                    // Same x formula as the waveform, converted to dp. Example: offsetOne 0,
                    // marker.progress 0.5 and a width of 800 give 400px.
                    val dpPosition = with(density) { (offsetOne + marker.progress * waveformFullMemo).toDp() }
                    if (dpRange.contains(dpPosition)) {
                        // Pixel drag deltas become progress deltas. Example: 40px over 800 gives
                        // 0.05. The caller must apply the delta to the marker.
                        val draggableState = rememberDraggableState {
                            onMarkerDragged(id, it / waveformFullMemo)
                        }

                        // An 18dp full-height column, shifted 9dp left so it is centred on the
                        // marker's x. The handle is drawn behind its content from the marker's
                        // type.
                        Box(
                            modifier = Modifier
                                .offset(
                                    x = dpPosition - 18.dp / 2,
                                    y = 0.dp,
                                )
                                .fillMaxHeight()
                                .width(18.dp)
                                .drawBehind {
                                    drawBeatHandle(marker.type)
                                }
                        ) {
                            // An 18dp grey circle at the top acts as the delete target. The later
                            // size(12.dp) shrinks the glyph inside the circle.
                            if (marker.deleteButton) {
                                Icon(
                                    imageVector = Icons.Filled.Close,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .align(Alignment.TopCenter)
                                        .size(18.dp)
                                        .background(color = gray500, shape = CircleShape)
                                        .clickable(
                                            enabled = enabled,
                                            onClick = {
                                                onMarkerDeleted(id)
                                            }
                                        )
                                        .size(12.dp),
                                    tint = gray30,
                                )
                            }

                            // The bottom 28dp strip, level with the margin under the waveform, is
                            // the tap and horizontal-drag target. onMarkerDragStopped tells the
                            // caller when a drag is finished.
                            Box(
                                modifier = Modifier
                                    .align(Alignment.BottomCenter)
                                    .fillMaxWidth()
                                    .height(28.dp)
                                    .clickable(
                                        enabled = enabled,
                                        onClick = {
                                            onMarkerTapped(id)
                                        }
                                    )
                                    .draggable(
                                        state = draggableState,
                                        orientation = Orientation.Horizontal,
                                        enabled = enabled,
                                        onDragStopped = {
                                            onMarkerDragStopped(id)
                                        }
                                    )
                            )
                        }
                    }
                }
            }
        }
    }
}
