/*
 * Snapshot of mixer status, where position -1 and duration 0 remain until the state is READY.
 */
package ai.moises.mixer

data class NativeMixerState(
    val playerState: PlayerState = PlayerState.NONE,
    val position: Long = -1,
    val isPlaying: Boolean = false,
    val hasFinished: Boolean = false,
    val duration: Long = 0
)
