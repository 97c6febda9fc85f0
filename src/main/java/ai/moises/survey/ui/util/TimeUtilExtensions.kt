/*
 * Exposes the TimeUtil member extensions as ordinary top-level extensions. Each one enters a
 * shared default instance with with(), and inside that scope the TimeUtil member is picked over
 * the same-named top-level function.
 */
package ai.moises.survey.ui.util

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import kotlin.ranges.ClosedRange
import kotlin.time.Duration

/**
 * A single shared instance created with the default provider, used by every wrapper in this file.
 */
private val defaultTimeUtil = TimeUtil()

fun Duration.formatWithSeconds(): String = with(defaultTimeUtil) { formatWithSeconds() }

fun Duration.formatRoundingSeconds(): String =
    with(defaultTimeUtil) { formatRoundingSeconds() }

fun Instant.toLocalDateTime(): LocalDateTime =
    with(defaultTimeUtil) { toLocalDateTime() }

fun Instant.toLocalDate(): LocalDate = with(defaultTimeUtil) { toLocalDate() }

fun Instant?.formatDate(): String = with(defaultTimeUtil) { formatDate() }

fun LocalDateTime.formatTimeLeft(): String =
    with(defaultTimeUtil) { formatTimeLeft() }

fun LocalDate.toInstant(): Instant = with(defaultTimeUtil) { toInstant() }

fun Period.getInterval(): ClosedRange<LocalDate>? =
    with(defaultTimeUtil) { getInterval() }
