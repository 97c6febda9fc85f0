/*
 * Declares the operations used to drive a multi-track native mixer. These cover setup, loading
 * tracks, transport, per-player volume and balance, global speed and pitch, status queries, and
 * release and foreground/background hooks.
 */
package ai.moises.mixer

interface NativeMixer {

    fun nativeInit(sampleRate: Int, bufferSize: Int)

    fun prepare(paths: Array<String>, volume: Float)
    fun addTrack(path: String, outputLatency: Int, initialSeek: Int)

    /**
     * Excluded players are given by index, and the empty-array default means no player is
     * excluded.
     */
    fun play(playersToExclude: IntArray = IntArray(0))
    fun playOnly(playerIdx: Int)

    fun pause()
    fun pauseOnly(playerIdx: Int)

    fun seek(
        seekPosition: Long,
        playAfterSeek: Boolean,
        ignoreOutputLatency: Boolean,
        playersToExclude: IntArray = IntArray(0)
    )

    fun getVolume(playerIdx: Int): Float
    fun setVolume(playerIdx: Int, volume: Float)

    fun getBalance(playerIdx: Int): FloatArray
    fun setBalance(playerIdx: Int, left: Float, right: Float)

    fun getSpeed(): Double
    fun setSpeed(speed: Double)

    fun getPitch(): Int
    fun setPitch(pitch: Int, playersToExclude: IntArray = IntArray(0))

    fun getCurrentPosition(): Long
    fun getDuration(playerIdx: Int): Long
    fun getIsPlaying(): Boolean
    fun hasFinishedRecently(): Boolean
    /**
     * Returns an integer that PlayerState.getStateForIndex turns into a state by ordinal.
     */
    fun getFirstPlayerLatestEvent(): Int

    fun release()
    fun onFinish()
    fun setPendingPlayersToProcess(isPending: Boolean)

    fun onForeground()
    fun onBackground()
}
