package ai.moises.survey.ui.composables.task.lyrics

import ai.moises.scalaui.compose.extension.toPixel
import ai.moises.survey.ui.screens.task.lyricsalignment.LyricsAlignmentWord
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

@Composable
fun WaveformLyricsView(
    waveform: List<Float>,
    lyrics: List<LyricsAlignmentWord>,
    lyricsSelectionRange: IntRange?,
    progress: Float,
    modifier: Modifier,
    onDragWaveformStart: () -> Unit = {},
    onDragWaveformEnd: () -> Unit = {},
    onProgressChange: (Float) -> Unit = {},
    onSingleTapWord: (Int) -> Unit,
    onDoubleTapWord: (Int) -> Unit,
    resizeSelection: (delta: Float, side: Side) -> Unit,
    moveSelection: (delta: Float) -> Unit
) {
    val density = LocalDensity.current
    val waveformWidth = 1.dp.toPixel()
    val waveformSpacing = 3.dp.toPixel()
    val progressUnit = remember { Animatable(0f) }
    val isOnWordsSection = remember { mutableStateOf(false) }
    val currentWaveform = waveform.toMutableStateList()
    // Width in px of the whole waveform, since sample bars sit waveformSpacing apart. For example,
    // 101 samples at 6px spacing give 600px. Progress and drag fractions are relative to this
    // width.
    val waveformWidthPx = remember(currentWaveform) {
        (waveform.size - 1) * waveformSpacing
    }
    val measurer = rememberTextMeasurer()
    val shouldContinueDragging = remember { mutableStateOf<(suspend () -> Unit)?>(null) }

    // Repeats the pending auto-scroll step about once per frame until it is cleared
    LaunchedEffect(shouldContinueDragging.value) {
        while (true) {
            // A null step ends the loop. A newly set step restarts this effect because it is the
            // key.
            shouldContinueDragging.value?.invoke() ?: break
            delay(16)
        }
    }

    // Follows the external progress only while the words section is not being touched; otherwise
    // the local value keeps control.
    LaunchedEffect(isOnWordsSection.value, progress) {
        if (!isOnWordsSection.value) {
            progressUnit.snapTo(progress)
        }
    }

    fun dragAndAutoScroll(position: Float, dragAmount: Float, containerWidth: Float, onDrag: (Float) -> Unit) {
        val i = position + dragAmount
        // Auto-scrolls while the drag is within 100px of either edge of the container
        val (shouldScroll, side) = when {
            i > containerWidth - 100f -> true to Side.RIGHT
            i < 100f -> true to Side.LEFT
            else -> false to null
        }

        if (shouldScroll) {
            if (side != null) {
                // Each auto-scroll tick moves progress by 10px worth of waveform, clamped to 0..1.
                // At 600px that is about 0.0167 per tick. The left edge scrolls backward and the
                // right edge forward.
                shouldContinueDragging.value = {
                    val constDrag = when (side) {
                        Side.LEFT -> 10f
                        Side.RIGHT -> -10f
                    }
                    constDrag.let { dragValue ->
                        (progressUnit.value - (dragValue / waveformWidthPx)).coerceIn(0f, 1f).also {
                            // Passes the same fraction to onDrag, so the dragged item keeps pace
                            // with the scroll.
                            onDrag(-(dragValue / waveformWidthPx))
                            progressUnit.snapTo(it)
                            onProgressChange(it)
                        }
                    }
                }
            }
        } else {
            // Leaving both edge zones clears the step, which stops the loop.
            shouldContinueDragging.value = null
        }
        // The finger's own movement is always applied as a fraction of the waveform width, even
        // while auto-scrolling.
        onDrag(dragAmount / waveformWidthPx)
    }

    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        WaveformLyricsViewContent(
            progressValue = progressUnit,
            waveformWidth = waveformWidthPx,
            waveform = waveform,
            waveformSpacing = waveformSpacing,
            waveformStrokeWidth = waveformWidth,
            onDragWaveformStart = onDragWaveformStart,
            onDragWaveformEnd = onDragWaveformEnd,
            onProgressChanged = onProgressChange,
            isOnWordsSection = isOnWordsSection,
            density = density,
            lyrics = lyrics,
            lyricsSelectionRange = lyricsSelectionRange,
            measurer = measurer,
            onDoubleTapWord = onDoubleTapWord,
            onSingleTapWord = onSingleTapWord,
            progress = progress,
            moveSelection = moveSelection,
            resizeSelection = resizeSelection,
            dragAndAutoScroll = ::dragAndAutoScroll
        )
    }
}
