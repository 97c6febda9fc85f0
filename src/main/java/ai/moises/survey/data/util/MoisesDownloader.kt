/*
 * Downloads a URL into a file by writing first into a sibling ".tmp" file and moving it into place
 * only after every byte is written. downloadFile collects on the IO dispatcher the progress flow
 * from downloadFileFromUrl, which opens an instrumented HTTP connection, requires status 200 and
 * copies the body in 1024-byte chunks, emitting the fraction written after each chunk. Any failure
 * closes the flow with its exception, which reaches the caller of downloadFile.
 */
package ai.moises.survey.data.util

import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.data.remote.util.network.safeApiCall
import ai.moises.survey.domain.util.Downloader
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Path
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.takeWhile

class MoisesDownloader @Inject constructor() : Downloader {

    /**
     * Suspends until the copy ends, and collect rethrows any exception the flow was closed with.
     */
    override suspend fun downloadFile(url: String, path: Path) {
        val file = path.toFile()
        downloadFileFromUrl(
            url = url,
            destination = file
        ).takeWhile { it != 1f }
            .flowOn(Dispatchers.IO)
            .collect()
    }

    private fun downloadFileFromUrl(
        url: String,
        destination: File
    ): Flow<Float> = callbackFlow {
        var temporaryFile: File? = null
        // Set once every byte is written: the collector cancels the flow as soon as it sees 1f.
        var complete = false
        try {
            temporaryFile = createTemporaryDestinationFile(destination = destination)
            // If the connection is not an HttpURLConnection, this is null, and error turns it into
            // an exception that the catch below hands to close.
            val connection = createHttpConnection(url) ?: error("Error to connect")
            connection.openConnection { conn ->
                downloadStream(
                    connection = conn,
                    destination = temporaryFile,
                    progressCallback = { progress ->
                        complete = progress == 1f
                        trySend(progress)
                    }
                )
            }
            complete = true
            close()
        } catch (exception: Exception) {
            close(cause = exception)
        } finally {
            // Runs after success and failure alike, and any rename or delete error is swallowed.
            // Only a complete download is renamed; a failed one is deleted.
            runCatching {
                temporaryFile?.let { tempFile ->
                    if (tempFile.exists()) {
                        if (complete) tempFile.renameTemporaryFile()
                        // Deletes the temporary file if the download failed, or if the rename was
                        // skipped because the destination already existed.
                        tempFile.delete()
                    }
                }
            }
        }
        // Both paths above have already closed the channel, so this returns at once.
        awaitClose()
    }

    private fun createHttpConnection(string: String): HttpURLConnection? {
        val url = URL(string)
        return FirebasePerfUrlConnection
            .instrument(url.openConnection())
                as? HttpURLConnection
    }

    private suspend fun HttpURLConnection.openConnection(
        work: suspend (conn: HttpURLConnection) -> Unit
    ) = try {
        connect()
        // Any status other than 200, including other 2xx codes, fails the download, and the
        // finally still disconnects.
        if (responseCode != 200) {
            error("HTTP error code: $responseCode")
        }
        work.invoke(this)
    } finally {
        disconnect()
    }

    private fun File.renameTemporaryFile(): File {
        // Removes every ".tmp" from the name, so "track.mp3.tmp" becomes "track.mp3" in the same
        // directory.
        return renameTo(name.replace(".tmp", ""))
    }

    private fun createTemporaryDestinationFile(destination: File): File {
        // A temporary file left from an earlier run is reused, and FileOutputStream truncates it
        // when the copy starts.
        return File(destination.parentFile, destination.name + ".tmp").also { file ->
            if (!file.exists()) {
                file.parentFile?.mkdirs()
                file.createNewFile()
            }
        }
    }

    @Suppress("SameParameterValue")
    private fun File.renameTo(newName: String): File {
        return File(parent, newName).also {
            // The target File is returned whether or not the move happened, and an existing target
            // is left untouched.
            if (!it.exists()) renameTo(it)
        }
    }

    private suspend fun downloadStream(
        connection: HttpURLConnection,
        destination: File,
        progressCallback: suspend (Float) -> Unit
    ) {
        // contentLength is -1 when no length is sent. Progress is then negative and never equals
        // 1f, so the flow ends through close instead.
        val fileLength = connection.contentLength.toFloat()
        val result = safeApiCall {
            BufferedInputStream(connection.inputStream).use { input ->
                FileOutputStream(destination).use { output ->
                    val data = ByteArray(1024)
                    var total = 0
                    var count: Int
                    while (input.read(data).also { count = it } != -1) {
                        ensureActive()
                        total += count
                        output.write(data, 0, count)
                        // Reports the fraction written so far: 4096 of 8192 bytes gives 0.5, and
                        // it is exactly 1f only when total equals the reported length.
                        progressCallback.invoke(total / fileLength)
                    }
                }
            }
        }
        // Failures come back from safeApiCall as NetworkResult.Error. Rethrowing the exception
        // sends it to the catch in downloadFileFromUrl.
        if (result is NetworkResult.Error) {
            throw result.exception
        }
    }
}
