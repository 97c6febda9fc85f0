/*
 * Contract for polling a NativeMixer and exposing its latest state as a StateFlow.
 */
package ai.moises.mixer

import kotlinx.coroutines.flow.StateFlow

interface NativeMixerWatcher {

    val nativeMixerStateFlow: StateFlow<NativeMixerState>

    suspend fun startWatch(nativeMixer: NativeMixer)

    fun reset()
}
