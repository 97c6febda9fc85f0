/*
 * Draws a waveform with aligned lyric words by handing shared state to WaveformLyricsContent,
 * which handles drawing and gestures. Playback progress arrives as a parameter and is copied into
 * an Animatable, except while the content has taken over progress through the words-section flag.
 * Seeks, word taps and selection drags go back to the caller through the callbacks. An auto-scroll
 * lambda held in state lets the content start a repeating step and stop it by clearing the lambda.
 */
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
import androidx.compose.runtime.toMutableStateList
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
    // The width covers the gaps between samples, not the samples themselves: 101 samples at 3dp
    // spacing give 100 gaps, so 300dp in pixels.
    val waveformWidthPx = remember(currentWaveform) {
        (waveform.size - 1) * waveformSpacing
    }
    val measurer = rememberTextMeasurer()
    val shouldContinueDragging = remember { mutableStateOf<(suspend () -> Unit)?>(null) }

    // Repeats the pending auto-scroll step about once per frame until it is cleared
    LaunchedEffect(shouldContinueDragging.value) {
        while (true) {
            // A null value ends the loop. Because the effect is keyed on the lambda, assigning a
            // different one cancels this loop and starts a new one.
            shouldContinueDragging.value?.invoke() ?: break
            delay(16)
        }
    }

    LaunchedEffect(isOnWordsSection.value, progress) {
        // While the words section owns progress, incoming values are ignored so they do not
        // overwrite the content's own changes to progressUnit. Once it releases, the current
        // progress is snapped back in.
        if (!isOnWordsSection.value) {
            progressUnit.snapTo(progress)
        }
    }

    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        // The returned value is called at once with the BoxWithConstraints scope, so the content
        // can read the box's constraints.
        WaveformLyricsContent(
            animatedProgress = progressUnit,
            fullWidth = waveformWidthPx,
            waveform = waveform,
            spikeSpace = waveformSpacing,
            spikeWidth = waveformWidth,
            onStartSeek = onDragWaveformStart,
            onFinishSeek = onDragWaveformEnd,
            onProgressChange = onProgressChange,
            ownsProgressControl = isOnWordsSection,
            density = density,
            lyrics = lyrics,
            selectedRange = lyricsSelectionRange,
            textMeasurer = measurer,
            onDoubleTapWord = onDoubleTapWord,
            onSingleTapWord = onSingleTapWord,
            progress = progress,
            moveSelection = moveSelection,
            resizeSelection = resizeSelection,
            autoScroll = shouldContinueDragging,
        ).invoke(this)
    }
}
