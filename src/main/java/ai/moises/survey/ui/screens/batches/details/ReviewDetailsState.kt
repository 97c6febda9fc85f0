/*
 * Immutable snapshot of listing type, period filter, separate loading flags and error info, whose
 * defaults describe the initial state.
 */
package ai.moises.survey.ui.screens.batches.details

import ai.moises.survey.ui.util.ListingType
import ai.moises.survey.ui.util.Period
import java.time.LocalDate

data class ReviewDetailsState(
    val listingType: ListingType = ListingType.RESPONSES,
    val period: Period = Period.THIS_WEEK,
    val periodRange: ClosedRange<LocalDate>? = null,
    val loadingWorkers: Boolean = true,
    val loadingTask: Boolean = false,
    val loadingReview: Boolean = false,
    val hasError: Boolean = false,
    val errorMessage: String? = null
)
