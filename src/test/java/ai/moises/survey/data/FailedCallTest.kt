package ai.moises.survey.data

import ai.moises.survey.GraphTest
import ai.moises.survey.data.remote.util.network.NetworkException
import ai.moises.survey.data.remote.util.network.NetworkResult
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Its own JVM: Crashlytics keeps the files directory of the first test that started it. */
class FailedCallTest : GraphTest() {
    @Test
    fun anHttpErrorComesBackAsItsNetworkExceptionAndReachesCrashlytics() = runBlocking {
        val result = graph.surveyRepository.getNextTask("no-such-batch", null)
        val exception = (result as NetworkResult.Error).exception
        assertTrue(exception is NetworkException.NotFound)
        assertEquals("Batch not found", exception.message)
        // Crashlytics got the failed call: it stores it as a non-fatal event of the open session.
        val crashlytics = File(ApplicationProvider.getApplicationContext<Context>().filesDir, ".crashlytics.v3")
        val deadline = System.currentTimeMillis() + 10_000
        fun stored() = crashlytics.walk().any { it.isFile && it.name.startsWith("event") && "HttpException" in it.readText() }
        while (!stored() && System.currentTimeMillis() < deadline) Thread.sleep(100)
        assertTrue(stored())
    }
}
