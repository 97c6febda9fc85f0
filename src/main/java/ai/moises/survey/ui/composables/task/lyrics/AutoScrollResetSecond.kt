package ai.moises.survey.ui.composables.task.lyrics

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** Returns a handler that clears the pending auto-scroll. */
internal fun CoroutineScope.autoScrollResetSecond(
    autoScroll: MutableState<(suspend () -> Unit)?>,
): suspend CoroutineScope.(Float) -> Unit = {
    autoScroll.value = null
}
