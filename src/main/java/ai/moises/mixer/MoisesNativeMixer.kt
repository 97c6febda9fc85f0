/*
 * Binds the NativeMixer interface to native code: every mixer method here is declared external, so
 * each call goes directly into the native library rather than into a Kotlin body. The init block
 * asks the injected LibraryLinker to load that library when the object is built. Because the class
 * is a Singleton, an injection graph creates one instance, so the load happens once for it.
 */
package ai.moises.mixer

import ai.moises.mixer.librarylinker.LibraryLinker
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MoisesNativeMixer @Inject constructor(
    libraryLinker: LibraryLinker
) : NativeMixer {


    companion object {

        /**
         * The name handed to LibraryLinker.load, which must match the native library that provides
         * the external functions.
         */
        private const val LIBRARY_NAME = "MoisesMixer"
    }

    init {
        // This must run before any external method is called, because the JVM throws
        // UnsatisfiedLinkError for an external function with no loaded implementation.
        libraryLinker.load(LIBRARY_NAME)
    }

    external override fun nativeInit(sampleRate: Int, bufferSize: Int)

    external override fun prepare(paths: Array<String>, volume: Float)
    external override fun addTrack(path: String, outputLatency: Int, initialSeek: Int)

    external override fun play(playersToExclude: IntArray)
    external override fun playOnly(playerIdx: Int)

    external override fun pause()
    external override fun pauseOnly(playerIdx: Int)

    /**
     * An override inherits the interface's default arguments, so callers of this class may also
     * omit playersToExclude.
     */
    external override fun seek(
        seekPosition: Long,
        playAfterSeek: Boolean,
        ignoreOutputLatency: Boolean,
        playersToExclude: IntArray
    )

    external override fun getVolume(playerIdx: Int): Float
    external override fun setVolume(playerIdx: Int, volume: Float)

    /**
     * Balance comes back as one array, while setBalance takes left and right as separate values.
     */
    external override fun getBalance(playerIdx: Int): FloatArray
    external override fun setBalance(playerIdx: Int, left: Float, right: Float)

    external override fun getSpeed(): Double
    external override fun setSpeed(speed: Double)

    external override fun getPitch(): Int
    external override fun setPitch(pitch: Int, playersToExclude: IntArray)

    external override fun getCurrentPosition(): Long
    external override fun getDuration(playerIdx: Int): Long
    external override fun getIsPlaying(): Boolean
    external override fun hasFinishedRecently(): Boolean
    external override fun getFirstPlayerLatestEvent(): Int

    external override fun release()

    external override fun onFinish()
    external override fun setPendingPlayersToProcess(isPending: Boolean)

    external override fun onForeground()
    external override fun onBackground()
}
