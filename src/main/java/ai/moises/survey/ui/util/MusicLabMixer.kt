/*
 * Wraps a native multi-track mixer. prepare initialises it with the device's output sample rate
 * and buffer size, starts a watcher, collects the watcher's state flow and then loads the given
 * paths. Each emitted state is stored in state and routed to callbacks: onError on an open
 * failure, onPrepared on the first READY state, onUpdate from then on, and onFinish once per
 * playback end. The other methods pass straight through to the native mixer.
 */
package ai.moises.survey.ui.util

import ai.moises.mixer.NativeMixer
import ai.moises.mixer.NativeMixerState
import ai.moises.mixer.NativeMixerWatcher
import ai.moises.mixer.PlayerState
import ai.moises.survey.util.analytics.BatchEvent
import ai.moises.survey.util.analytics.Logger
import android.content.Context
import android.media.AudioManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MusicLabMixer @Inject constructor(
    private val nativeMixer: NativeMixer,
    private val nativeMixerWatcher: NativeMixerWatcher
) {
    /**
     * Latest state from the watcher flow; holds a default instance until the first emission.
     */
    var state: NativeMixerState = NativeMixerState()
    /**
     * Number of paths passed to prepare; stays 0 until the first READY state arrives.
     */
    var size: Int = 0

    fun prepare(
        context: Context,
        coroutineScope: CoroutineScope,
        paths: List<String>,
        onError: () -> Unit,
        onPrepared: ((NativeMixerState) -> Unit),
        onUpdate: ((NativeMixerState) -> Unit),
        onFinish: () -> Unit
    ) {

        try {
            // If the audio service or a property is missing, 44100 Hz and 2048 frames are used
            // instead; a non-numeric property string makes toInt throw into the catch below.
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            val sampleRate = audioManager?.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE)
                ?.toInt() ?: DEFAULT_SAMPLE_RATE
            val bufferSize = audioManager?.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER)
                ?.toInt() ?: DEFAULT_BUFFER_SIZE

            nativeMixer.nativeInit(sampleRate, bufferSize)

            // Launched separately, so prepare does not wait on the watch before it sets up the
            // collector and loads the paths.
            coroutineScope.launch { nativeMixerWatcher.startWatch(nativeMixer) }

            coroutineScope.launch {
                // These flags are local to this collection, so every prepare call starts with
                // fresh ones.
                var finished = false
                var prepared = false
                var wasPlaying = false
                nativeMixerWatcher.nativeMixerStateFlow.collect { state ->
                    this@MusicLabMixer.state = state

                    val isPlaying = state.isPlaying
                    // A finish counts only if the previous state was playing, so a state that
                    // reports finished before any playback is ignored.
                    val hasFinished = wasPlaying && state.hasFinished

                    // No flag guards this, so onError fires on every OPEN_ERROR emission.
                    if (state.playerState == PlayerState.OPEN_ERROR) {
                        onError.invoke()
                    }

                    if (!prepared && state.playerState == PlayerState.READY) {
                        prepared = true
                        size = paths.size
                        onPrepared(state)
                    }

                    // Runs on the same emission that triggered onPrepared, so that state reaches
                    // both callbacks.
                    if (prepared) {
                        onUpdate(state)
                    }

                    // Report the end of playback only once per finish
                    if (hasFinished && !finished) {
                        Logger.sendEvent(BatchEvent.AudioFinished)
                        onFinish()
                        finished = true
                    }

                    // Re-enables the finish report. Example: a playing state followed by a
                    // finished one fires onFinish once; the next emission sees wasPlaying as
                    // false, so hasFinished is false and the flag clears.
                    if (!hasFinished && finished) {
                        finished = false
                    }

                    wasPlaying = isPlaying
                }
            }

            // Pending player processing is switched off while the paths are loaded at full volume,
            // then switched back on.
            nativeMixer.setPendingPlayersToProcess(false)
            nativeMixer.prepare(paths.toTypedArray(), volume = 1F)
            nativeMixer.setPendingPlayersToProcess(true)
        } catch (e: Exception) {
            // The exception is recorded and then rethrown, so callers still see it; coroutines
            // launched before the failure keep running.
            FirebaseCrashlytics.getInstance().recordException(e)
            throw e
        }
    }

    fun seek(position: Long, pause: Boolean = true) {
        // Playback goes on after the seek unless it is paused.
        nativeMixer.seek(position, !pause, pause)
    }

    fun release() {
        nativeMixer.release()
    }

    fun pause() {
        nativeMixer.pause()
    }

    fun play() {
        nativeMixer.play()
    }

    fun setSpeed(value: Double) {
        nativeMixer.setSpeed(value)
    }

    fun duration(index: Int): Long {
        return nativeMixer.getDuration(index)
    }

    fun setVolume(index: Int, volume: Float) {
        nativeMixer.setVolume(index, volume)
    }

    fun getVolume(index: Int): Float {
        return nativeMixer.getVolume(index)
    }

    fun position(): Long {
        return nativeMixer.getCurrentPosition()
    }

    companion object {
        /**
         * Fallbacks for when AudioManager reports no output sample rate or no buffer size.
         */
        const val DEFAULT_SAMPLE_RATE = 44100
        const val DEFAULT_BUFFER_SIZE = 2048
    }
}
