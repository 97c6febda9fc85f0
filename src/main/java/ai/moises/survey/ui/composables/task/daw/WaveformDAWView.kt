/*
 * Draws a multi-lane waveform editor: a fixed-width column of lane headers beside a column of
 * per-lane waveform canvases that all scroll together around one shared playback position. The
 * external `progress` drives that position through `progressAnimation` unless a horizontal drag
 * currently owns it. During a drag, local state computes the new position, reports it through
 * `onProgressChange` and snaps the animation so every canvas redraws. A second animation blends
 * bar heights between raw and peak-normalized as `normalize` toggles, and per-window markers above
 * the bars turn green while the position, scaled by 100, lies inside that window's time range.
 */
package ai.moises.survey.ui.composables.task.daw

import ai.moises.scalaui.compose.extension.toPixel
import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.scalaui.compose.theme.black
import ai.moises.scalaui.compose.theme.black5A
import ai.moises.scalaui.compose.theme.white
import ai.moises.scalaui.compose.theme.white10A
import ai.moises.scalaui.compose.theme.white50A
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextOverflow
import ai.moises.survey.ui.screens.task.daw.DAWLayer
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import kotlin.ranges.ClosedFloatingPointRange
import kotlinx.coroutines.launch

/**
 * Lanes are matched by index across `layers`, `waveforms`, `waveformWindowsMaxes` and
 * `timeRanges`. A bar value of 1 after scaling spans the full lane height.
 */
@Suppress("LongParameterList")
@Composable
fun WaveformDAWView(
    modifier: Modifier = Modifier,
    layers: List<DAWLayer>,
    progress: Float,
    waveforms: List<List<Float>>,
    waveformWindowsMaxes: List<List<Float>>,
    selectedLayer: Int,
    normalize: Boolean,
    timeRanges: List<List<ClosedFloatingPointRange<Float>>>,
    onDragStart: () -> Unit = { },
    onDragEnd: () -> Unit = { },
    onProgressChange: (Float) -> Unit = { },
    onMuteLayer: (Int) -> Unit,
    onSoloLayer: (Int) -> Unit,
    onClickLayer: (Int) -> Unit,
) {
    // Bars are stroked 2dp wide and spaced one 3dp step apart, which leaves a 1dp gap. At a
    // density of 2 that is a 4px stroke every 6px.
    val widthDpPx = 2.dp.toPixel()
    val barStepWidthDpPx = widthDpPx + 1.dp.toPixel()

    // Holds the displayed position as a 0..1 fraction, which the canvases read while drawing.
    val progressAnimation = remember { Animatable(0.0F) }
    val normalizeAnimation = remember { Animatable(0.0F) }

    // The effect restarts whenever `normalize` changes. Restarting cancels any animation still
    // running and animates from the current value toward the new target, so quick toggles never
    // jump.
    LaunchedEffect(normalize) {
        launch {
            if (normalize) {
                normalizeAnimation.animateTo(1.0f)
            } else {
                normalizeAnimation.animateTo(0.0f)
            }
        }
    }
    // True from drag start until drag end or cancel. While it is set, incoming `progress` values
    // are ignored.
    var ownsProgressControl by remember { mutableStateOf(false) }

    val cumulativeSamplesSize = waveforms.toMutableStateList()
    // This is the distance from the first bar to the last, taken from the first lane only. For
    // example, 101 bars at a 6px step give 600px. With no waveforms the result is negative, and
    // the drag handler then does nothing.
    val totalWidth = remember(cumulativeSamplesSize) {
        ((waveforms.firstOrNull()?.size ?: 0) - 1) * barStepWidthDpPx
    }

    // While the user drags the waveform, the external progress must not override the local position
    LaunchedEffect(ownsProgressControl, progress) {
        // When a drag ends, clearing the flag re-runs this effect, so the view snaps to whatever
        // external progress is current then.
        if (!ownsProgressControl) {
            progressAnimation.snapTo(progress)
        }
    }

    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        if (layers.isNotEmpty()) {
            val coroutineScope = rememberCoroutineScope()
            val dragProgress = remember { mutableFloatStateOf(0.0f) }
            // Every lane gets an equal share of the height. Headers and canvases with the same
            // index use this same height, so they line up in rows.
            val layerHeight = maxHeight / layers.size

            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black)
            ) {
                Column(
                    modifier = Modifier.width(188.dp)
                ) {
                    // A lane's tags are joined with the default ", " separator. A lane without
                    // tags falls back to a 1-based name such as "Track 3".
                    layers.forEachIndexed { index, trackName ->
                        TrackHeader(
                            modifier = Modifier
                                .width(188.dp)
                                .height(layerHeight),
                            trackName = trackName.tags.joinToString().ifEmpty { "Track ${index + 1}" },
                            selected = index == selectedLayer,
                            muted = trackName.muted,
                            solo = trackName.soloed,
                            onMuteClick = { onMuteLayer(index) },
                            onSoloClick = { onSoloLayer(index) },
                            onTrackClick = { onClickLayer(index) },
                        )
                    }
                }
                // The gesture handler is keyed on `totalWidth`, so it restarts with the new width
                // when lane lengths change.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .clipToBounds()
                        .pointerInput(totalWidth) {
                            // `dragProgress` is seeded from the displayed position at drag start,
                            // so drag deltas add up from where the view already is.
                            detectHorizontalDragGestures(
                                onDragStart = {
                                    onDragStart()
                                    ownsProgressControl = true
                                    dragProgress.floatValue = progressAnimation.value
                                },
                                onDragEnd = {
                                    onDragEnd()
                                    ownsProgressControl = false
                                },
                                onDragCancel = {
                                    onDragEnd()
                                    ownsProgressControl = false
                                },
                                onHorizontalDrag = { change, dragAmount ->
                                    change.consume()
                                    if (totalWidth > 0.0f) {
                                        // Dragging to the left moves forward in time
                                        val validProgress = (dragProgress.floatValue - dragAmount / totalWidth)
                                            .coerceIn(0.0f, 1.0f)
                                        // Dividing pixel movement by `totalWidth` turns it into
                                        // progress. With a 600px width, dragging 60px left from
                                        // 0.5 gives 0.5 + 0.1 = 0.6, and the result is clamped to
                                        // 0..1.
                                        dragProgress.floatValue = validProgress
                                        onProgressChange(validProgress)
                                        // `snapTo` suspends, so it runs in the composition's scope
                                        // rather than in the gesture callback.
                                        coroutineScope.launch {
                                            progressAnimation.snapTo(validProgress)
                                        }
                                    }
                                },
                            )
                        }
                ) {
                    // One canvas is drawn per waveform list. A waveform with no matching layer is
                    // drawn as unmuted.
                    waveforms.forEachIndexed { index, layerWaves ->
                        val muted = layers.getOrNull(index)?.muted == true
                        // Bar i is drawn at x = i·step − (totalWidth·progress − width/2), which
                        // keeps the current position at the horizontal center. With progress 0.5,
                        // a 600px total and a 400px canvas, the scroll offset is 100, so bar 50
                        // lands at 300 − 100 = 200, the center.
                        Canvas(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(layerHeight)
                        ) {
                            // Keeps the current position in the middle of the visible frame
                            val scrollOffset = totalWidth * progressAnimation.value - size.width / 2
                            // The lane's own peak sets the normalization target, so each lane
                            // scales independently.
                            val peak = layerWaves.maxOrNull() ?: 0.0f
                            val scale = if (peak > 0.0f) {
                                // The scale moves from 1 to 1/peak as the animation runs. With
                                // peak 0.5 and the animation halfway, the scale is 1.5.
                                lerp(1.0f, 1.0f / peak, normalizeAnimation.value)
                            } else {
                                // A peak of zero or below keeps the scale at 1 and avoids dividing
                                // by zero.
                                1.0f
                            }

                            layerWaves.forEachIndexed { waveIndex, value ->
                                val offset = waveIndex * barStepWidthDpPx - scrollOffset
                                // Each bar extends the same distance above and below the vertical
                                // center line.
                                val halfBar = size.height * (value * scale) / 2
                                drawLine(
                                    color = if (muted) Color.Gray else Color.White,
                                    strokeWidth = widthDpPx,
                                    start = Offset(x = offset, y = size.height / 2 - halfBar),
                                    end = Offset(x = offset, y = size.height / 2 + halfBar),
                                )
                            }

                            // Window markers use the same step as the bars. Marker k therefore
                            // sits at the x of bar k, at the top of a bar scaled like the lane's
                            // bars.
                            waveformWindowsMaxes.getOrNull(index)?.forEachIndexed { waveformIndex, value ->
                                val offset = waveformIndex * barStepWidthDpPx - scrollOffset
                                val barHeight = size.height * (value * scale) / 2
                                drawCircle(
                                    color =
                                        timeRanges
                                            .getOrNull(index)
                                            ?.getOrNull(waveformIndex)
                                            ?.let { range ->
                                                if (progressAnimation.value * 100 in range) {
                                                    Color.Green
                                                } else {
                                                    Color.White
                                                }
                                            } ?: Color.White,
                                    radius = 6.dp.toPx(),
                                    center = Offset(x = offset, y = size.height / 2 - barHeight),
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * A lane's header: its name, and its mute and solo buttons, filled white while on. Tapping the
 * name opens the lane.
 */
@Composable
private fun TrackHeader(
    modifier: Modifier,
    trackName: String,
    selected: Boolean,
    muted: Boolean,
    solo: Boolean,
    onMuteClick: () -> Unit,
    onSoloClick: () -> Unit,
    onTrackClick: () -> Unit,
) {
    // The selected lane gets a faint white tint. The click handler is attached before the padding,
    // so taps on the padded edges also count.
    Row(
        modifier = modifier
            .background(if (selected) white10A else Color.Transparent)
            .clickable(onClick = onTrackClick)
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The name takes all width the two buttons leave free and ellipsizes after two lines.
        Text(
            text = trackName,
            modifier = Modifier.weight(1f),
            color = white,
            style = ScalaTheme.typography.text14,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        // Mute and solo share one button style that differs only in state, handler and label. When
        // on, the button is white with black content; when off, it is translucent dark with white
        // content and a dimmer border.
        listOf(
            Triple(muted, onMuteClick, WaveformDAWButtonContents.mute),
            Triple(solo, onSoloClick, WaveformDAWButtonContents.solo),
        ).forEach { (on, onClick, label) ->
            OutlinedButton(
                onClick = onClick,
                modifier = Modifier.padding(start = 8.dp).size(32.dp),
                shape = RoundedCornerShape(6.dp),
                colors = ButtonDefaults.outlinedButtonColors(
                    containerColor = if (on) white else black5A,
                    contentColor = if (on) black else white,
                ),
                border = BorderStroke(1.dp, if (on) white else white50A),
                contentPadding = PaddingValues(0.dp),
                content = label,
            )
        }
    }
}
