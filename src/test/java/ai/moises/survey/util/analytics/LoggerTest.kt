/*
 * Checks under Robolectric that batch events built after LocalDevice.prepare hold the last
 * selected batch and received task, plus user, device, locale, OS and timestamp keys, in their
 * params. It also checks that selecting a batch clears the task, and that the timestamp parses
 * back to the current moment even when the default time zone is shifted.
 */
package ai.moises.survey.util.analytics

import androidx.test.core.app.ApplicationProvider
import java.text.SimpleDateFormat
import java.util.TimeZone
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.device.LocalDevice

@RunWith(RobolectricTestRunner::class)
class LoggerTest {
    @Test
    fun eventsCarryTheDeviceAndTheLastBatchAndTaskAndGoThroughAnalytics() {
        LocalDevice.prepare(ApplicationProvider.getApplicationContext())
        Logger.sendEvent(BatchEvent.TaskReceived("b-compare", "c1"))
        // Built after TaskReceived was sent, so its params already hold that batch and task; the
        // speed 1.5f comes back as the string "1.5".
        val speed = BatchEvent.PlaybackSpeedChanged(1.5f)
        assertEquals("b-compare", speed.params.getString("batch_id"))
        assertEquals("c1", speed.params.getString("task_id"))
        assertEquals("1.5", speed.params.getString("speed"))
        assertTrue(listOf("user_id", "device_id", "locale", "device_os", "timestamp").all { speed.params.containsKey(it) })
        Logger.sendEvent(speed)

        // Selecting a batch forgets the task, so later events report none until one is received.
        Logger.sendEvent(BatchEvent.BatchSelected("b-beats"))
        val seek = BatchEvent.SeekActionPerformed(2f)
        assertEquals("b-beats", seek.params.getString("batch_id"))
        assertNull(seek.params.getString("task_id"))
        Logger.sendEvent(seek)
    }

    @Test
    fun theTimestampIsTheMomentInUtcWhateverTheDevicesZone() {
        LocalDevice.prepare(ApplicationProvider.getApplicationContext())
        val zone = TimeZone.getDefault()
        // A zone five hours ahead of UTC, so a timestamp that lost its offset would be five hours
        // off, far past the 60 second margin below.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00"))
        try {
            val timestamp = BatchEvent.PlaybackSpeedChanged(1f).params.getString("timestamp")!!
            val moment = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX").parse(timestamp)!!
            assertTrue(abs(moment.time - System.currentTimeMillis()) < 60_000)
        } finally {
            // Restored in finally so a failed assertion doesn't leave later tests in the shifted
            // zone.
            TimeZone.setDefault(zone)
        }
    }
}
