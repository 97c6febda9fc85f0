/*
 * Maps horizontal drag gestures to seek progress. Drag start takes ownership of progress and
 * begins the seek. Each drag step stops any running animation, snaps progress to the new value and
 * reports it. End and cancel both stop the animation, finish the seek and then release ownership,
 * in that order.
 */
package ai.moises.survey.ui.composables.task.sections

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Progress is a fraction 0..1 of fullWidth pixels; ownsProgressControl is true from drag start
 * until drag end or cancel.
 */
internal class WaveformSectionsViewDragHandler(
        private val onStartSeek: () -> Unit,
        private val ownsProgressControl: MutableState<Boolean>,
        private val onFinishSeek: () -> Unit,
        private val animatedProgress: Animatable<Float, AnimationVector1D>,
        private val fullWidth: Float,
        private val onProgressChange: (Float) -> Unit
) {

    /**
     * The gesture callbacks cannot suspend, so coroutineScope supplies the scope that their launch
     * calls need, and it returns only after detection and its launched jobs complete.
     */
    suspend operator fun invoke(scope: PointerInputScope) = coroutineScope {
        // Example: with fullWidth 1000 and progress 0.5, a 100 px rightward drag gives 0.5 - 0.1 =
        // 0.4, kept within 0..1.
        scope.detectHorizontalDragGestures(
                onDragStart = {
                    ownsProgressControl.value = true
                    onStartSeek()
                },
                onDragEnd = {
                    launch { animatedProgress.stop() }
                    onFinishSeek()
                    ownsProgressControl.value = false
                },
                onDragCancel = {
                    launch { animatedProgress.stop() }
                    onFinishSeek()
                    ownsProgressControl.value = false
                },
                onHorizontalDrag = { _, dragAmount ->
                    launch { animatedProgress.stop() }
                    // Dragging the waveform moves the progress in the opposite direction.
                    val nGesture = (animatedProgress.value - dragAmount / fullWidth).coerceIn(0f, 1f)
                    launch { animatedProgress.snapTo(nGesture) }
                    onProgressChange(nGesture)
                }
        )
    }
}
