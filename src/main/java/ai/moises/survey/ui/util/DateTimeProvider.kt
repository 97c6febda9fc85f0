/*
 * Supplies the current zone, locale, date-time, date and instant, plus a locale-appropriate
 * pattern for a date format skeleton.
 */
package ai.moises.survey.ui.util

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Locale

interface DateTimeProvider {

    val currentZoneId: ZoneId

    val currentLocale: Locale

    val currentDateTime: LocalDateTime

    val currentDate: LocalDate

    val currentInstant: Instant

    fun getBestDateTimePattern(skeleton: String): String
}
