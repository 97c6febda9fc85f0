/*
 * Checks media download and removal against the local API server. One test downloads a task's
 * audio into the app download directory and then removes it. The other checks that a failed
 * download leaves no file behind.
 */
package ai.moises.survey.data

import ai.moises.survey.GraphTest
import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.data.util.MoisesDownloader
import ai.moises.survey.domain.usecase.DownloadTracksUseCase
import ai.moises.survey.domain.usecase.RemoveDownloadedTracksUseCase
import ai.moises.survey.util.appDownloadDirectory
import java.io.File
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DownloaderTest : GraphTest() {
    @Test
    fun aTasksMediaIsDownloadedAndRemovedAgain() = runBlocking {
        graph.surveyRepository.getUserBatches()
        val task = (graph.surveyRepository.getNextTask("b-compare", null) as NetworkResult.Success).data
        val downloader = MoisesDownloader()
        assertTrue(DownloadTracksUseCase(graph.context, downloader)(task) is NetworkResult.Success)

        val folder = File(graph.context.appDownloadDirectory)
        // Three files for task c1: the track itself and both options, each named by its id plus
        // .wav.
        assertEquals(setOf("c1.wav", "c1-optA.wav", "c1-optB.wav"), folder.list()!!.toSet())
        // A WAV file begins with the bytes RIFF, so this shows audio was written rather than some
        // other body.
        assertEquals("RIFF", File(folder, "c1.wav").readBytes().copyOf(4).decodeToString())

        RemoveDownloadedTracksUseCase(graph.context, downloader)()
        // The folder itself remains, since list() is still non-null; only its files are gone.
        assertEquals(0, folder.list()!!.size)
    }

    @Test
    fun aFailedDownloadLeavesNoFile() = runBlocking {
        val destination = Paths.get(graph.context.appDownloadDirectory, "missing.wav")
        // runCatching turns the exception from this download into a failed Result.
        val failure = runCatching { MoisesDownloader().downloadFile("http://localhost:8080/media/missing.wav", destination) }
        assertTrue(failure.isFailure)
        assertFalse(destination.toFile().exists())
    }
}
