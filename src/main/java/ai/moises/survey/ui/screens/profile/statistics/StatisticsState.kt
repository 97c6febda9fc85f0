/*
 * Immutable snapshot of the statistics screen, replaced whole through copy() so each change
 * produces a new value that observers can react to.
 */
package ai.moises.survey.ui.screens.profile.statistics

import ai.moises.survey.domain.model.UserStats
import ai.moises.survey.ui.util.ListingType
import ai.moises.survey.ui.util.Period
import java.time.LocalDate
import kotlin.ranges.ClosedRange

/**
 * Defaults describe the first load: no stats yet, loading already true, the current-week period
 * and no range chosen.
 */
data class StatisticsState(
    val userStats: UserStats? = null,
    val listingType: ListingType = ListingType.RESPONSES,
    val period: Period = Period.THIS_WEEK,
    val periodRange: ClosedRange<LocalDate>? = null,
    val loadingStats: Boolean = true,
    val hasError: Boolean = false,
    val errorMessage: String? = null
)
