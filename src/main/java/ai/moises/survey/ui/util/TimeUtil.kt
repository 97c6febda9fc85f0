/*
 * Formats durations, dates and remaining time as display strings, converts between Instant,
 * LocalDate and LocalDateTime, and maps Period values to date ranges. Each conversion reads its
 * zone, locale and current date or time from the injected DateTimeProvider, so results depend on
 * that provider rather than on fixed values. The methods are member extensions, so they only
 * resolve inside a TimeUtil scope such as with(timeUtil) { ... }.
 */
package ai.moises.survey.ui.util

import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters.firstDayOfMonth
import java.time.temporal.TemporalAdjusters.lastDayOfMonth
import java.time.temporal.TemporalAdjusters.nextOrSame
import java.time.temporal.TemporalAdjusters.previousOrSame
import kotlin.ranges.ClosedRange
import kotlin.time.Duration

/**
 * Replacing the default provider changes the zone, locale and notion of now used by every method
 * below.
 */
class TimeUtil(
    private val dateTimeProvider: DateTimeProvider = SystemDateTimeProvider()
) {

    /**
     * Kotlin's Duration.toString gives forms like "1m 30s" for 90 seconds, and dropping the spaces
     * yields "1m30s".
     */
    fun Duration.formatWithSeconds(): String {
        return toString().filter { it != ' ' }
    }

    /**
     * Seconds appear only when the duration is under one minute, and sub-second parts are
     * truncated. For example, 3725 s gives "1h2m", 3600 s gives "1h0m", and 45.7 s gives "45s".
     */
    fun Duration.formatRoundingSeconds(): String {
        val hours = inWholeHours
        val minutes = (inWholeMinutes % 60).toInt()
        val seconds = (inWholeSeconds % 60).toInt()
        val millis = (inWholeNanoseconds % 1_000_000_000).toInt()

        val builder = StringBuilder()

        if (hours > 0) {
            builder.append("${hours}h")
        }

        if (hours > 0 || minutes > 0) {
            builder.append("${minutes}m")
        }

        if (minutes == 0 && hours == 0L) {
            builder.append("${seconds}s")
        }
        return builder.toString()
    }

    fun Instant.toLocalDateTime(): LocalDateTime {
        return atZone(dateTimeProvider.currentZoneId).toLocalDateTime()
    }

    fun Instant.toLocalDate(): LocalDate {
        return atZone(dateTimeProvider.currentZoneId).toLocalDate()
    }

    fun Instant?.formatDate(): String {
        // The "dd MM yyyy" skeleton is resolved by the provider into a pattern, which is then
        // formatted in the provider's locale.
        val pattern = dateTimeProvider.getBestDateTimePattern("dd MM yyyy")
        val formatter = DateTimeFormatter.ofPattern(pattern, dateTimeProvider.currentLocale)
        // A null receiver yields the uppercased pattern as a placeholder, so a pattern of
        // dd/MM/yyyy would show "DD/MM/YYYY".
        return this?.run { atZone(dateTimeProvider.currentZoneId).format(formatter) }
            ?: pattern.uppercase()
    }

    fun LocalDateTime.formatTimeLeft(): String {
        val now = dateTimeProvider.currentDateTime

        // HOURS.between truncates toward zero, and the result is negative when this time is
        // already past.
        val hoursLeft = ChronoUnit.HOURS.between(now, this)
        // Integer division rounds down, so 49 hours gives "2 days" and 23 hours gives "23 hours".
        val daysLeft = hoursLeft / 24

        if (daysLeft >= 1) {
            val dayPlural = if (daysLeft > 1) "s" else ""
            return "$daysLeft day$dayPlural"
        }

        if (hoursLeft >= 1) {
            val hourPlural = if (hoursLeft > 1) "s" else ""
            return "$hoursLeft hour$hourPlural"
        }

        // This is reached both for under one hour left and for times already in the past.
        return "< 1 hour"
    }

    fun LocalDate.toInstant(): Instant {
        return atStartOfDay(dateTimeProvider.currentZoneId).toInstant()
    }

    fun Period.getInterval(): ClosedRange<LocalDate>? {
        val today = dateTimeProvider.currentDate

        return when (this) {
            Period.TODAY -> today..today
            Period.THIS_WEEK -> {
                // Weeks run Sunday to Saturday. If today is a Sunday, the range starts today, and
                // if today is a Saturday, it ends today.
                val startOfThisWeek = today.with(previousOrSame(DayOfWeek.SUNDAY))
                val endOfThisWeek = today.with(nextOrSame(DayOfWeek.SATURDAY))
                startOfThisWeek..endOfThisWeek
            }
            Period.LAST_WEEK -> {
                // Shifting today back seven days before adjusting gives the full
                // Sunday-to-Saturday week before the current one.
                val startOfLastWeek = today.minusWeeks(1).with(previousOrSame(DayOfWeek.SUNDAY))
                val endOfLastWeek = today.minusWeeks(1).with(nextOrSame(DayOfWeek.SATURDAY))
                startOfLastWeek..endOfLastWeek
            }
            Period.THIS_MONTH -> {
                val firstDayOfThisMonth = today.with(firstDayOfMonth())
                val lastDayOfThisMonth = today.with(lastDayOfMonth())
                firstDayOfThisMonth..lastDayOfThisMonth
            }
            Period.LAST_MONTH -> {
                val firstDayOfLastMonth = today.minusMonths(1).with(firstDayOfMonth())
                val lastDayOfLastMonth = today.minusMonths(1).with(lastDayOfMonth())
                firstDayOfLastMonth..lastDayOfLastMonth
            }
            else -> null
        }
    }
}
