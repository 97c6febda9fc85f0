/*
 * Turns horizontal drags on a waveform into a playback progress value between 0 and 1. The shared
 * ownsProgressControl flag is true while a drag runs, and onStartSeek and onFinishSeek mark its
 * start and end. Each drag step stops any running animation, snaps the animated value and reports
 * it through onProgressChange.
 */
package ai.moises.survey.ui.composables.task.lyrics

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * fullWidth is the pixel span of the whole 0..1 range: at width 400 and progress 0.5, a 100 px
 * drag left (dragAmount -100) gives 0.75.
 */
internal suspend fun PointerInputScope.waveformSeek(
    onStartSeek: () -> Unit,
    ownsProgressControl: MutableState<Boolean>,
    onFinishSeek: () -> Unit,
    animatedProgress: Animatable<Float, AnimationVector1D>,
    fullWidth: Float,
    onProgressChange: (Float) -> Unit,
) {
    // The scope lets the plain gesture callbacks launch the suspending stop and snapTo calls.
    coroutineScope {
        detectHorizontalDragGestures(
            onDragStart = {
                ownsProgressControl.value = true
                onStartSeek()
            },
            onDragEnd = {
                launch { animatedProgress.stop() }
                onFinishSeek()
                ownsProgressControl.value = false
            },
            // A cancelled drag ends the seek the same way, so progress control is handed back.
            onDragCancel = {
                launch { animatedProgress.stop() }
                onFinishSeek()
                ownsProgressControl.value = false
            },
            onHorizontalDrag = { _, dragAmount ->
                launch { animatedProgress.stop() }
                // Dragging left moves progress forward; the result stays within 0..1.
                val newProgress = (animatedProgress.value - dragAmount / fullWidth).coerceIn(0f, 1f)
                launch { animatedProgress.snapTo(newProgress) }
                onProgressChange(newProgress)
            },
        )
    }
}
