/*
 * Base class for analytics events: each instance builds a Bundle of context values when it is
 * constructed. These values are the user, a UTC timestamp, the device id, locale, screen category,
 * OS, heap memory and CPU usage. Subclasses add their own keys to the same params in init blocks,
 * which run after this initializer because superclass initialization comes first. The values are a
 * snapshot from when the event was created, not from when it is sent.
 */
package ai.moises.survey.util.analytics

import ai.moises.survey.MainApplication
import ai.moises.survey.data.util.signin.UserData
import ai.moises.survey.data.util.signin.UserDataHelper
import ai.moises.survey.util.CpuUsageHelper
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.core.os.bundleOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

abstract class BaseEvent(open val name: String) {

    /**
     * Built once per instance and kept mutable, so subclass init blocks can append keys to it.
     */
    val params = setupInitialData()

    companion object {
        private fun setupInitialData(): Bundle {
            // With no stored user data, user_id and user_email are sent as empty strings.
            val userData = getUserData()
            return bundleOf(
                "user_id" to (userData?.userId ?: ""),
                "user_email" to (userData?.userEmail ?: ""),
                "timestamp" to getDateAndHourFormatted(),
                "device_id" to getDeviceId(),
                "locale" to getLocale(),
                "device_category" to getDeviceCategory(),
                "device_os" to getDeviceOs(),
                "memory_usage_mb" to getAppMemoryUsage(),
                "total_memory_mb" to getAppTotalMemory(),
                "cpu_usage_percent" to getCpuUsage(),
            )
        }

        private fun getLocale(): String =
            Locale.getDefault().toString()

        private fun getDeviceOs(): String =
            "android v${Build.VERSION.RELEASE}"

        private fun getDeviceCategory(): String {
            val systemResources = Resources.getSystem()
            // Width in dp is pixels divided by density: 1200 px at density 2.0 gives 600 and
            // counts as a tablet, while 1080 px at 3.0 gives 360 and counts as a smartphone.
            val isTablet = systemResources.displayMetrics.run { widthPixels / density >= 600 }
            return if (isTablet) "tablet" else "smartphone"
        }

        // A new formatter is created on every call, so no SimpleDateFormat instance is shared
        // between callers.
        private fun getDateAndHourFormatted(): String {
            // The time is written in UTC, which the Z it ends with stands for.
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            format.timeZone = TimeZone.getTimeZone("UTC")
            return format.format(Date())
        }

        private fun getAppMemoryUsage(): String {
            val runtime = Runtime.getRuntime()
            // Used heap is allocated heap minus its free part, divided as whole numbers, so 5.9
            // MiB is reported as 5.
            val usedMemInMB = (runtime.totalMemory() - runtime.freeMemory()) / (1024L * 1024L)
            return usedMemInMB.toString()
        }

        private fun getAppTotalMemory(): String {
            val runtime = Runtime.getRuntime()
            // This is the heap currently allocated by the runtime, not maxMemory, so it can grow
            // between events.
            val totalMemInMB = runtime.totalMemory() / (1024L * 1024L)
            return totalMemInMB.toString()
        }

        // Without an explicit locale, the default format locale decides the decimal separator, so
        // some locales give a comma.
        private fun getCpuUsage(): String =
            String.format("%.2f", CpuUsageHelper.currentCPUUsage)

        // Reads ANDROID_ID through the application context's content resolver.
        private fun getDeviceId(): String =
            Settings.Secure.getString(
                MainApplication.getApplicationContext()?.contentResolver,
                Settings.Secure.ANDROID_ID
            )

        private fun getUserData(): UserData? = UserDataHelper.userData
    }
}
