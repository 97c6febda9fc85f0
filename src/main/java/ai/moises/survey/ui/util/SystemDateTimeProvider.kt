/*
 * Implements DateTimeProvider with the device's default zone, default locale and system clock.
 * Every member is a getter or function, so each read reflects the current moment and the defaults
 * at that time, not values captured at construction.
 */
package ai.moises.survey.ui.util

import android.text.format.DateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Locale

class SystemDateTimeProvider : DateTimeProvider {
    override val currentZoneId: ZoneId
        get() = ZoneId.systemDefault()

    override val currentLocale: Locale
        get() = Locale.getDefault()

    override val currentDateTime: LocalDateTime
        get() = LocalDateTime.now()

    override val currentDate: LocalDate
        get() = LocalDate.now()

    override val currentInstant: Instant
        get() = Instant.now()

    /**
     * Reads currentLocale on each call; for example, skeleton "MMMd" yields a month-day pattern
     * ordered for that locale.
     */
    override fun getBestDateTimePattern(skeleton: String): String =
        DateFormat.getBestDateTimePattern(currentLocale, skeleton)
}
