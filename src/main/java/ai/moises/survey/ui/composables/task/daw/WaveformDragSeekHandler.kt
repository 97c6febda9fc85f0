/*
 * Turns horizontal drags into seeks on a shared progress animatable and reports each new progress
 * value. A drag start claims progress control and signals the start of the seek. A drag end or
 * cancel stops the animatable, signals the finish and then releases control.
 */
package ai.moises.survey.ui.composables.task.daw

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Seeks by horizontal drag. ownsProgressControl is true from drag start to drag end or cancel.
 * Dragging right moves progress back, and progress is clamped to 0..1.
 */
private class WaveformDragSeekHandler(
    private val onStartSeek: () -> Unit,
    private val ownsProgressControl: MutableState<Boolean>,
    private val onFinishSeek: () -> Unit,
    private val animatedProgress: Animatable<Float, AnimationVector1D>,
    private val fullWidth: Float,
    private val onProgressChange: (Float) -> Unit
): PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // The gesture callbacks do not suspend, so this scope lets them launch stop and snapTo.
        coroutineScope {
            detectHorizontalDragGestures(
                onDragStart = {
                    ownsProgressControl.value = true
                    onStartSeek()
                },
                onDragEnd = {
                    launch {
                        // This cancels any running animation so that it does not keep moving
                        // progress after the drag.
                        animatedProgress.stop()
                    }
                    onFinishSeek()
                    ownsProgressControl.value = false
                },
                onDragCancel = {
                    launch {
                        animatedProgress.stop()
                    }
                    onFinishSeek()
                    ownsProgressControl.value = false
                },
                onHorizontalDrag = { change, dragAmount ->
                    launch {
                        // Each drag step first cancels any running animation so that it cannot
                        // override the position snapped to below.
                        animatedProgress.stop()
                    }
                    val changeInProgress = -dragAmount / fullWidth
                    val newProgress =
                        (animatedProgress.value + changeInProgress).coerceIn(0f, 1f)
                    launch {
                        // For example, dragging 30 px right with a fullWidth of 300 gives -0.1, so
                        // progress 0.05 becomes -0.05 and is clamped to 0. The same clamped value
                        // goes to onProgressChange.
                        animatedProgress.snapTo(newProgress)
                    }
                    onProgressChange(newProgress)
                }
            )
        }
    }
}
