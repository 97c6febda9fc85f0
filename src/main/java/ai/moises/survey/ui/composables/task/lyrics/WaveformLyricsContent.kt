/*
 * Draws a horizontally scrolling waveform with the lyric words laid over it, kept centred on the
 * current playback progress, and turns touch input into seeking, word taps and selection edits.
 * WaveformLyricsContent runs inside a BoxWithConstraints. It paints the waveform and a centre
 * playhead, turns horizontal drags into onProgressChange calls, and places each visible word as a
 * tappable box, a divider and a label on its own row. When a selected range exists, it adds a
 * tinted overlay, a move grip and edge handles, and their drags go through dragAndAutoScroll. That
 * function reports drag deltas as fractions of the waveform width and, near either container edge,
 * stores a suspend step in the shared autoScroll state; each drag stop sets it back to null.
 */
package ai.moises.survey.ui.composables.task.lyrics

import ai.moises.scalaui.compose.extension.toPixel
import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.scalaui.compose.theme.white
import ai.moises.scalaui.compose.theme.white35A
import ai.moises.scalaui.compose.theme.white50A
import ai.moises.scalaui.compose.theme.white5A
import ai.moises.survey.R
import ai.moises.survey.ui.composables.task.drawCroppedWaveform
import ai.moises.survey.ui.screens.task.lyricsalignment.LyricsAlignmentWord
import ai.moises.survey.ui.theme.primaryColor
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Positions here are fractions of the waveform: progress, animatedProgress and every word start or
 * end are multiplied by fullWidth to get pixels. Gestures in this class write two shared states:
 * ownsProgressControl during a scrub, and autoScroll while a selection drag is near an edge.
 */
internal class WaveformLyricsContent(
    private val animatedProgress: Animatable<Float, AnimationVector1D>,
    private val fullWidth: Float,
    private val waveform: List<Float>,
    private val spikeSpace: Float,
    private val spikeWidth: Float,
    private val onStartSeek: () -> Unit,
    private val onFinishSeek: () -> Unit,
    private val onProgressChange: (Float) -> Unit,
    private val ownsProgressControl: MutableState<Boolean>,
    private val density: Density,
    private val lyrics: List<LyricsAlignmentWord>,
    private val selectedRange: IntRange?,
    private val textMeasurer: TextMeasurer,
    private val onDoubleTapWord: (index: Int) -> Unit,
    private val onSingleTapWord: (index: Int) -> Unit,
    private val progress: Float,
    private val moveSelection: (Float) -> Unit,
    private val resizeSelection: (Float, Side) -> Unit,
    private val autoScroll: MutableState<(suspend () -> Unit)?>,
) {

    /**
     * Must be called from a BoxWithConstraints content lambda, because its max width drives the
     * centring offset and the auto-scroll bounds, and its max height drives the lane count.
     */
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        val maxWidth = scope.maxWidth
        val maxHeight = scope.maxHeight
        val maxWidthPx = maxWidth.toPixel()
        // maxWidthPx and totalWidthPx hold the same container width in pixels; the first bounds
        // auto-scroll and the second centres the progress point.
        val totalWidthPx = maxWidth.toPixel()
        // Horizontal shift that keeps the current progress centered
        val scrollOffset = totalWidthPx / 2f - animatedProgress.value * fullWidth
        // The 15dp margin on each side keeps words and selection edges that sit just past the
        // viewport composed, so they do not pop in at the border.
        val visibleRange = (-15).dp..(15.dp + maxWidth)
        Box(
            modifier = Modifier
                .fillMaxSize()
                .drawWithContent {
                    // Progress is read again inside the draw scope, so the waveform is drawn with
                    // the latest animated value at draw time.
                    val progress = animatedProgress.value
                    // The waveform fills a band from 16dp to 84dp down. It is drawn before
                    // drawContent so that the word boxes and labels cover it.
                    drawCroppedWaveform(
                        waveform = waveform,
                        progress = progress,
                        topLeft = Offset(0f, 16.dp.toPx()),
                        bottomRight = Offset(size.width, 84.dp.toPx()),
                        shift = scrollOffset,
                        color = primaryColor,
                        spikeSpace = spikeSpace,
                        spikeWidth = spikeWidth,
                    )
                    drawContent()
                    // The playhead is drawn after the content so it stays on top. It stops 24dp
                    // above the bottom, which is the strip kept free for the selection handles.
                    drawLine(
                        color = Color.White,
                        start = Offset(size.width / 2, 0f),
                        end = Offset(size.width / 2, size.height - 24.dp.toPx()),
                        strokeWidth = 1.dp.toPx(),
                    )
                }
                .pointerInput(fullWidth) {
                    // The detector is keyed on fullWidth, so it restarts when the waveform width
                    // changes. ownsProgressControl is set before onStartSeek and cleared only
                    // after onFinishSeek.
                    detectHorizontalDragGestures(
                        onDragStart = {
                            ownsProgressControl.value = true
                            onStartSeek()
                        },
                        onDragEnd = {
                            onFinishSeek()
                            ownsProgressControl.value = false
                        },
                    ) { change, dragAmount ->
                        change.consume()
                        // The content follows the finger, so dragging right lowers progress.
                        // Example: with fullWidth 2000, a +20px drag asks for progress minus 0.01.
                        // No clamping happens at this point.
                        onProgressChange(animatedProgress.value - dragAmount / fullWidth)
                    }
                }
        ) {
            // A sample string is measured only to get the single-line height of the display24
            // style. That height, plus 11dp, is the spacing between lanes.
            val textHeight = textMeasurer
                .measure(
                    text = "test",
                    style = ScalaTheme.typography.display24,
                )
                .let {
                    density.run { it.size.height.toDp() }
                }

            // These are the label widths in dp, index-aligned with lyrics and measured in the same
            // style as the Text below. They reserve row space in the lane assignment.
            val measuredWords: List<Dp> = remember(lyrics.toMutableStateList()) {
                lyrics
                    .map { word ->
                        textMeasurer
                            .measure(
                                text = word.value,
                                style = ScalaTheme.typography.display24,
                            )
                            .let {
                                return@map density.run { it.size.width.toDp() }
                            }
                    }
            }

            // Lane (row) index of every word, so overlapping words are drawn on different rows
            val pitches = remember(measuredWords.toMutableStateList()) {
                // Worked sizes: with maxHeight 200dp and textHeight 30dp, availableHeight is 170,
                // topOffset is (170 - 24) / 2 = 73, and the lane count is (200 - 24 - 73) / 41 =
                // 2.5, truncated to 2.
                val availableHeight = maxHeight - textHeight
                val topOffset = (availableHeight - 24.dp) / 2f
                val availableLanes = ((maxHeight - 24.dp - topOffset) / (textHeight + 11.dp)).toInt()
                // Each entry is the right edge of the last label placed in that lane. Starting at
                // minus infinity makes every lane free for the first word.
                val laneEnds = MutableList(availableLanes) { -Dp.Infinity }
                lyrics
                    .mapIndexed { index, word ->
                        val wordLeft: Dp = density.run { (scrollOffset + word.start * fullWidth).toDp() }
                        // First lane that is free at the word's start, otherwise the one that frees up earliest
                        var lane = laneEnds.indexOfFirst { it < wordLeft }
                        // If no lane is free, the word shares the lane whose last label ends
                        // earliest, so labels can overlap only when all lanes are busy.
                        if (lane == -1) {
                            lane = laneEnds.indexOf(laneEnds.min())
                        }
                        // The lane is reserved up to the text width, not the word's end time.
                        // Example with two lanes: a word at 0 with width 50 gets lane 0 (ends [50,
                        // -inf]); a word at 30 gets lane 1; a word at 60 goes back to lane 0.
                        laneEnds[lane] = wordLeft + measuredWords[index]
                        lane
                    }
                    .toMutableStateList()
            }

            lyrics.forEachIndexed { index, word ->
                val wordLeft: Dp = density.run { (scrollOffset + word.start * fullWidth).toDp() }
                val wordRight = density.run { (scrollOffset + word.end * fullWidth).toDp() }
                // textRight is the label's right edge. It can pass wordRight when the text is
                // wider than the word's time span.
                val textRight: Dp = textMeasurer
                    .measure(
                        text = word.value,
                        style = ScalaTheme.typography.display24,
                    )
                    .let {
                        density.run { it.size.width.toDp() }
                    } + wordLeft

                // A word is composed when it starts before the right bound and either its time box
                // or its label reaches past the left bound. A short word whose text still runs
                // into view therefore stays shown.
                if (wordLeft < visibleRange.endInclusive &&
                    (wordRight > visibleRange.start || textRight > visibleRange.start)
                ) {
                    // The 24dp bottom padding keeps the word boxes and labels out of the handle
                    // strip at the bottom.
                    Box(
                        modifier = Modifier
                            .padding(bottom = 24.dp)
                            .fillMaxSize()
                    ) {
                        // This box covers the word's time span from start to end. A single tap and
                        // a double tap report the same word index to different callbacks.
                        Box(
                            modifier = Modifier
                                .offset(x = wordLeft)
                                .width(wordRight - wordLeft)
                                .fillMaxHeight()
                                .background(white5A)
                                .combinedClickable(
                                    onDoubleClick = {
                                        onDoubleTapWord(index)
                                    },
                                    onClick = {
                                        onSingleTapWord(index)
                                    },
                                )
                        )
                        // The divider marks the word's start time.
                        VerticalDivider(
                            modifier = Modifier
                                .offset(x = wordLeft)
                                .fillMaxHeight(),
                            thickness = 0.5.dp,
                            color = white35A,
                        )
                        // Labels are vertically centred and then pushed down one lane step per
                        // lane index. Example: lane 2 with a 30dp textHeight sits 82dp below
                        // centre.
                        Text(
                            text = word.value,
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .offset(x = wordLeft, y = (textHeight + 11.dp) * pitches[index]),
                            color = when {
                                // The selection takes priority. With no selection, words that
                                // start before progress are white; all other words are grey. When
                                // a selection exists, unselected words are grey whatever the
                                // progress.
                                selectedRange != null && index in selectedRange -> {
                                    primaryColor
                                }
                                word.start < progress && selectedRange == null -> {
                                    white
                                }
                                else -> {
                                    Color(0xFF737373)
                                }
                            },
                            maxLines = 1,
                            style = ScalaTheme.typography.display24,
                        )
                    }
                }
            }

            // selectedRange must lie within the lyrics indices, because its first and last values
            // index lyrics directly.
            if (selectedRange != null) {
                val selectionLeft = density.run {
                    (scrollOffset + lyrics[selectedRange.start].start * fullWidth).toDp()
                }
                val selectionRight = density.run {
                    (scrollOffset + lyrics[selectedRange.endInclusive].end * fullWidth).toDp()
                }
                if (selectionLeft < visibleRange.endInclusive && selectionRight > visibleRange.start) {
                    // Only the tint is clamped to the container. The dashed edge lines and handles
                    // below use the unclamped edges and are shown only when an edge is inside
                    // visibleRange.
                    val clampedLeft = selectionLeft.coerceAtLeast(0.dp)
                    val clampedRight = selectionRight.coerceAtMost(maxWidth)
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .drawBehind {
                                drawRect(
                                    color = primaryColor,
                                    topLeft = Offset(clampedLeft.toPx(), 0f),
                                    size = Size((clampedRight - clampedLeft).toPx(), size.height - 24.dp.toPx()),
                                    alpha = 0.2f,
                                )
                                if (selectionLeft > visibleRange.start) {
                                    drawLine(
                                        color = white,
                                        start = Offset(selectionLeft.toPx(), 0f),
                                        end = Offset(selectionLeft.toPx(), size.height - 24.dp.toPx()),
                                        strokeWidth = 0.5.dp.toPx(),
                                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(4.dp.toPx(), 2.dp.toPx())),
                                    )
                                }
                                if (selectionRight < visibleRange.endInclusive) {
                                    drawLine(
                                        color = white,
                                        start = Offset(selectionRight.toPx(), 0f),
                                        end = Offset(selectionRight.toPx(), size.height - 24.dp.toPx()),
                                        strokeWidth = 0.5.dp.toPx(),
                                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(4.dp.toPx(), 2.dp.toPx())),
                                    )
                                }
                            }
                    ) {
                        // The centre, left and right positions are converted to pixels so that
                        // dragAndAutoScroll can compare them against the container width in
                        // pixels.
                        val selectionCenter = (selectionRight - selectionLeft) / 2f + selectionLeft
                        val selectionCenterPx = selectionCenter.toPixel()
                        val selectionLeftPx = selectionLeft.toPixel()
                        val selectionRightPx = selectionRight.toPixel()

                        // rememberDraggableState always invokes the latest lambda, so each delta
                        // sees the selection positions from the most recent composition. Each
                        // state passes the point being dragged, so edge proximity is judged for
                        // that point.
                        val moveState = rememberDraggableState { delta ->
                            dragAndAutoScroll(
                                fullWidth, animatedProgress, onProgressChange, autoScroll,
                                selectionCenterPx, delta, maxWidthPx,
                            ) {
                                moveSelection(it)
                            }
                        }
                        val leftHandleState = rememberDraggableState { delta ->
                            dragAndAutoScroll(
                                fullWidth, animatedProgress, onProgressChange, autoScroll,
                                selectionLeftPx, delta, maxWidthPx,
                            ) {
                                resizeSelection(it, Side.LEFT)
                            }
                        }
                        val rightHandleState = rememberDraggableState { delta ->
                            dragAndAutoScroll(
                                fullWidth, animatedProgress, onProgressChange, autoScroll,
                                selectionRightPx, delta, maxWidthPx,
                            ) {
                                resizeSelection(it, Side.RIGHT)
                            }
                        }

                        // Grip in the middle of the selection that moves it as a whole
                        Box(
                            modifier = Modifier
                                .padding(bottom = 24.dp)
                                .align(Alignment.BottomStart)
                                .offset(x = selectionCenter - 18.dp)
                                .size(36.dp)
                                .draggable(
                                    state = moveState,
                                    orientation = Orientation.Horizontal,
                                    onDragStopped = { autoScroll.value = null },
                                )
                                .padding(bottom = 12.dp)
                                .drawBehind {
                                    // Three short vertical ticks, 5dp apart, are centred at the
                                    // bottom of the grip's drawing area. The inner 12dp bottom
                                    // padding makes the ticks sit above the lower part of the 36dp
                                    // touch area.
                                    listOf(-5, 0, 5).forEach { lineOffset ->
                                        drawLine(
                                            color = white50A,
                                            start = Offset(
                                                size.width / 2 + lineOffset.dp.toPx(),
                                                size.height - 12.dp.toPx(),
                                            ),
                                            end = Offset(size.width / 2 + lineOffset.dp.toPx(), size.height),
                                            strokeWidth = 1.dp.toPx(),
                                        )
                                    }
                                }
                        )

                        // The handle is a 24dp icon shifted 12dp left so it is centred on the
                        // selection edge. It sits in the bottom 24dp strip, and stopping its drag
                        // clears autoScroll so edge scrolling ends.
                        if (selectionLeft > visibleRange.start) {
                            Icon(
                                painter = painterResource(R.drawable.handle_mini),
                                contentDescription = null,
                                modifier = Modifier
                                    .align(Alignment.BottomStart)
                                    .offset(x = selectionLeft - 12.dp)
                                    .size(24.dp)
                                    .draggable(
                                        state = leftHandleState,
                                        orientation = Orientation.Horizontal,
                                        onDragStopped = { autoScroll.value = null },
                                    ),
                                tint = white,
                            )
                        }

                        // The right handle follows the same rules as the left one, but is centred
                        // on the selection's right edge.
                        if (selectionRight < visibleRange.endInclusive) {
                            Icon(
                                painter = painterResource(R.drawable.handle_mini),
                                contentDescription = null,
                                modifier = Modifier
                                    .align(Alignment.BottomStart)
                                    .offset(x = selectionRight - 12.dp)
                                    .size(24.dp)
                                    .draggable(
                                        state = rightHandleState,
                                        orientation = Orientation.Horizontal,
                                        onDragStopped = { autoScroll.value = null },
                                    ),
                                tint = white,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Drags a selection edge or the selection, and scrolls the waveform while the finger is within
 * 100px of either edge of the container.
 */
internal fun dragAndAutoScroll(
    waveformWidthPx: Float,
    progressUnit: Animatable<Float, AnimationVector1D>,
    onProgressChange: (Float) -> Unit,
    shouldContinueDragging: MutableState<(suspend () -> Unit)?>,
    position: Float,
    dragAmount: Float,
    containerWidth: Float,
    onDrag: (Float) -> Unit,
) {
    // The dragged point's pixel position after this delta, measured in the same container
    // coordinates as containerWidth.
    val dragPosition = position + dragAmount
    // Auto-scrolls while the drag is within 100px of either edge of the container
    val (shouldScroll, side) = when {
        // Example: with a 400px container, a point beyond 300 scrolls to the right and a point
        // below 100 scrolls to the left. In a container narrower than 200px both tests can hold,
        // and RIGHT wins because it is checked first.
        dragPosition > containerWidth - 100f -> true to Side.RIGHT
        dragPosition < 100f -> true to Side.LEFT
        else -> false to null
    }

    if (shouldScroll) {
        if (side != null) {
            // Each run of the stored step moves progress by 10px of waveform, within 0 to 1.
            // Example: at the right edge with waveformWidthPx 2000, progress rises by 0.005 and
            // onDrag gets +0.005, so the selection moves with the scroll. The step is suspend
            // because snapTo is.
            shouldContinueDragging.value = {
                val constDrag = when (side) {
                    Side.LEFT -> 10f
                    Side.RIGHT -> -10f
                }
                constDrag.let { dragValue ->
                    (progressUnit.value - (dragValue / waveformWidthPx)).coerceIn(0f, 1f).also {
                        // onDrag is called before the snap, with the unclamped step.
                        onDrag(-(dragValue / waveformWidthPx))
                        progressUnit.snapTo(it)
                        onProgressChange(it)
                    }
                }
            }
        }
    } else {
        // Leaving both edge zones clears the stored step, so auto-scroll stops while the drag
        // continues.
        shouldContinueDragging.value = null
    }
    // The finger's own delta is always reported, as a fraction of the waveform width, whether or
    // not auto-scroll is armed. Example: 20px over 2000px gives 0.01.
    onDrag(dragAmount / waveformWidthPx)
}
