/*
 * Polls a NativeMixer every 25 ms on the IO dispatcher and publishes each reading as a
 * NativeMixerState. startWatch first calls reset, which cancels the previous polling job and
 * restores the default state, and then launches a new loop. Each reading first maps the first
 * player's latest event to a PlayerState. Position, playing, finished and duration are read only
 * when that state is READY.
 */
package ai.moises.mixer

import androidx.annotation.WorkerThread
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NativeMixerWatcherImp @Inject constructor() : NativeMixerWatcher {

    companion object {
        private const val UPDATE_DELAY = 25L
        private val INITIAL_NATIVE_MIXER_STATE = NativeMixerState()
    }

    /**
     * Holds only the most recent polling job, so reset cancels just that one.
     */
    private var latestJob: Job? = null
    private val _nativeMixerStateFlow = MutableStateFlow(INITIAL_NATIVE_MIXER_STATE)

    override val nativeMixerStateFlow: StateFlow<NativeMixerState> = _nativeMixerStateFlow

    /**
     * withContext returns only after its launched child finishes, so startWatch stays suspended
     * while polling runs and returns once the job is cancelled.
     */
    override suspend fun startWatch(nativeMixer: NativeMixer) = withContext(Dispatchers.IO) {
        try {
            reset()
            // Polls the native mixer state until the job is cancelled
            latestJob = launch {
                delay(UPDATE_DELAY)
                while (true) {
                    _nativeMixerStateFlow.value = getMixerState(nativeMixer)
                    delay(UPDATE_DELAY)
                }
            }
        } catch (e: CancellationException) {}
    }

    override fun reset() {
        cancelCurrentJob()
        // Collectors see the default state immediately, even before a new watch begins.
        _nativeMixerStateFlow.value = INITIAL_NATIVE_MIXER_STATE
    }

    private fun cancelCurrentJob() {
        latestJob?.cancel()
    }

    @WorkerThread
    private fun getMixerState(nativeMixer: NativeMixer): NativeMixerState {
        var state = NativeMixerState()
        val playerState = getPlayerState(nativeMixer)
        state = state.copy(playerState = playerState)

        // In any other state, the result keeps position -1, isPlaying false and duration 0.
        if (playerState == PlayerState.READY) {
            val position = getCurrentPosition(nativeMixer)
            val isPlaying = getIsPlaying(nativeMixer)
            val hasFinished = getHasFinished(nativeMixer)
            // Reads only player 0's duration, and any exception from the native call turns into 0.
            val duration = runCatching { nativeMixer.getDuration(0) }.getOrNull() ?: 0L
            state = state.copy(
                position = position,
                isPlaying = isPlaying,
                hasFinished = hasFinished,
                duration = duration
            )

        }
        return state
    }

    @WorkerThread
    private fun getPlayerState(nativeMixer: NativeMixer): PlayerState {
        // An index outside the enum's range makes getStateForIndex throw.
        return PlayerState.getStateForIndex(nativeMixer.getFirstPlayerLatestEvent())
    }

    @WorkerThread
    private fun getCurrentPosition(nativeMixer: NativeMixer) = nativeMixer.getCurrentPosition()

    @WorkerThread
    private fun getIsPlaying(nativeMixer: NativeMixer) = nativeMixer.getIsPlaying()

    @WorkerThread
    private fun getHasFinished(nativeMixer: NativeMixer) = nativeMixer.hasFinishedRecently()

}
