/*
 * Downloads a beat task's tracks through the repository before each test, then drives the mixer
 * over them: prepare, play, pause, seek near the end and play to completion. Two latches turn the
 * mixer's prepared and finished callbacks into waits with a five-second limit.
 */
package ai.moises.survey.ui.util

import ai.moises.mixer.MoisesNativeMixer
import ai.moises.mixer.NativeMixerWatcherImp
import ai.moises.mixer.librarylinker.LibraryLinkerImp
import ai.moises.survey.GraphTest
import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.data.util.MoisesDownloader
import ai.moises.survey.domain.usecase.DownloadTracksUseCase
import ai.moises.survey.domain.usecase.task.GetDownloadedTracksPathsUseCase
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class MixerTest : GraphTest() {
    private lateinit var paths: List<String>

    @Before
    fun downloadATrack() = runBlocking {
        // The batches are loaded first, then b-beats' next task is taken, its tracks are
        // downloaded, and their local paths are kept for the test.
        graph.surveyRepository.getUserBatches()
        val task = (graph.surveyRepository.getNextTask("b-beats", null) as NetworkResult.Success).data
        DownloadTracksUseCase(graph.context, MoisesDownloader())(task)
        paths = GetDownloadedTracksPathsUseCase(graph.context)(task)
    }

    @Test
    fun aDownloadedTrackPlaysPausesSeeksAndEnds() {
        val scope = CoroutineScope(Dispatchers.Default)
        val mixer = MusicLabMixer(MoisesNativeMixer(LibraryLinkerImp(graph.context)), NativeMixerWatcherImp())
        val prepared = CountDownLatch(1)
        val finished = CountDownLatch(1)
        // Of the four callbacks, the second signals readiness and the fourth signals the end of
        // playback; the others do nothing.
        mixer.prepare(graph.context, scope, paths, {}, { prepared.countDown() }, {}, { finished.countDown() })
        assertTrue(prepared.await(5, TimeUnit.SECONDS))
        // The track is 8000 ms long, so the seek to 7800 below leaves 200 ms to play.
        assertEquals(8000, mixer.duration(0))

        mixer.play()
        Thread.sleep(300)
        mixer.pause()
        val paused = mixer.position()
        // 300 ms of sleep should put the position between 200 and 1000, which allows for start-up
        // and scheduling delay.
        assertTrue(paused in 200..1000)
        Thread.sleep(200)
        // While paused, the position does not move over another 200 ms.
        assertEquals(paused, mixer.position())

        mixer.seek(7800)
        assertEquals(7800, mixer.position())
        mixer.play()
        assertTrue(finished.await(5, TimeUnit.SECONDS))
        // The scope given to prepare is cancelled once playback has ended.
        scope.cancel()
    }
}
