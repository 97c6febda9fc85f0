/*
 * Holds a shared slot for a pending suspend scroll action, and empties it by setting it to null
 * when invoked.
 */
package ai.moises.survey.ui.composables.task.sections

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class AutoScrollResetOne(
        private val autoScroll: MutableState<(suspend () -> Unit)?>
) {
    suspend operator fun invoke(scope: CoroutineScope, settledValue: Float) {
        autoScroll.value = null
    }
}
