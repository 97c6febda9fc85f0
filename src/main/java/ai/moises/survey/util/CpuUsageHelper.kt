/*
 * Estimates this process's CPU usage as a percentage by comparing its CPU time with elapsed real
 * time on a background loop. startMonitoring launches the loop on the Default dispatcher, and each
 * pass updates the shared last-sample fields and the clamped result that currentCPUUsage reads.
 * stopMonitoring cancels the loop but leaves those fields as they are.
 */
package ai.moises.survey.util

import android.os.Process
import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

object CpuUsageHelper {
    private val scope = CoroutineScope(Dispatchers.Default)
    private var monitoringJob: Job? = null

    internal var lastCpuTime: Long = 0L
    internal var lastSampleTime: Long = 0L
    internal var currentCpuUsage: Double = 0.0

    val currentCPUUsage: Double get() = currentCpuUsage

    fun startMonitoring(intervalMs: Long = 500L) {
        // Returns early while a loop is running, so only one sampler writes the fields.
        if (monitoringJob?.isActive == true) return

        monitoringJob = scope.launch {
            while (true) {
                try {
                    val now = SystemClock.elapsedRealtime()
                    val cpuTime = Process.getElapsedCpuTime()

                    // Zero means there is no baseline yet, so the first pass only records one.
                    if (lastCpuTime != 0L) {
                        val cpuDelta = cpuTime - lastCpuTime
                        val timeDelta = now - lastSampleTime
                        if (timeDelta > 0) {
                            // For example, 250 ms of CPU over 500 ms gives 50.0. Threads on
                            // several cores can push the value past 100, which is why it is
                            // clamped.
                            val usage = (cpuDelta.toDouble() / timeDelta.toDouble()) * 100.0
                            currentCpuUsage = usage.coerceIn(0.0, 100.0)
                        }
                    }

                    lastCpuTime = cpuTime
                    lastSampleTime = now
                } catch (e: Exception) {
                    Timber.e(e, "Error monitoring CPU usage")
                }

                delay(intervalMs)
            }
        }
    }

    fun stopMonitoring() {
        monitoringJob?.cancel()
        monitoringJob = null
    }
}
