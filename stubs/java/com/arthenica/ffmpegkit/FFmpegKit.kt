// Stand-in for FFmpegKit (retired, not served), with only what the app calls: a silent background
// track of a given length, "-y -f lavfi -i anullsrc=d=<length>ms <path>", written as a WAV file.
package com.arthenica.ffmpegkit

import java.io.File
import java.io.RandomAccessFile
import kotlin.concurrent.thread

class FFmpegSession(val command: String) {
    var returnCode: Int = 0
        internal set
}

fun interface FFmpegSessionCompleteCallback {
    fun apply(session: FFmpegSession)
}

object FFmpegKit {
    private const val SAMPLE_RATE = 44100

    @JvmStatic
    fun executeAsync(command: String, completeCallback: FFmpegSessionCompleteCallback): FFmpegSession {
        val session = FFmpegSession(command)
        thread {
            session.returnCode = runCatching { execute(command) }.fold({ 0 }, { 1 })
            completeCallback.apply(session)
        }
        return session
    }

    /**
     * Unlike FFmpegKit, which runs the whole command, this reads only the anullsrc duration and
     * the last argument as path, ignoring all else, and writes silent mono 16-bit WAV.
     */
    private fun execute(command: String) {
        val arguments = command.split(" ")
        val source = arguments[arguments.indexOf("-i") + 1]
        val milliseconds = Regex("anullsrc=d=(\\d+)ms").find(source)!!.groupValues[1].toLong()
        val samples = (milliseconds * SAMPLE_RATE / 1000).toInt()
        val output = File(arguments.last()).apply { parentFile?.mkdirs(); delete() }
        RandomAccessFile(output, "rw").use { file ->
            file.write("RIFF".toByteArray()); file.writeInt(Integer.reverseBytes(36 + samples * 2))
            file.write("WAVEfmt ".toByteArray()); file.writeInt(Integer.reverseBytes(16))
            file.writeShort(java.lang.Short.reverseBytes(1).toInt()); file.writeShort(java.lang.Short.reverseBytes(1).toInt())
            file.writeInt(Integer.reverseBytes(SAMPLE_RATE)); file.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2))
            file.writeShort(java.lang.Short.reverseBytes(2).toInt()); file.writeShort(java.lang.Short.reverseBytes(16).toInt())
            file.write("data".toByteArray()); file.writeInt(Integer.reverseBytes(samples * 2))
            file.setLength(44L + samples * 2)
        }
    }
}
