/*
 * Loads the user's statistics for a date range through the injected use case and exposes the
 * outcome as one Compose-observed state value. Construction starts a fetch for the default
 * period's interval. getStats first marks loading, then a coroutine writes either the stats or an
 * error message back into state. setPeriod and setListingType only change selection fields and
 * fetch nothing, so a caller that changes the period must call getStats itself.
 */
package ai.moises.survey.ui.screens.profile.statistics

import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.domain.usecase.profile.statistics.GetUserStatsUseCase
import ai.moises.survey.ui.util.ListingType
import ai.moises.survey.ui.util.Period
import ai.moises.survey.ui.util.getInterval
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import kotlin.ranges.ClosedRange
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class StatisticsViewModel @Inject constructor(
    private val getUserStats: GetUserStatsUseCase
) : ViewModel() {

    /**
     * The setter is private, so only this class replaces state, and each replacement notifies
     * Compose readers.
     */
    var state by mutableStateOf(StatisticsState())
        private set

    init {
        // The default period is THIS_WEEK, so the first fetch covers that period's interval.
        getStats(state.period.getInterval())
    }

    /**
     * A null range sends null for both bounds to the use case.
     */
    fun getStats(dateRange: ClosedRange<LocalDate>? = null) {
        state = state.copy(
            periodRange = dateRange,
            loadingStats = true
        )
        viewModelScope.launch {
            val from = dateRange?.start
            val to = dateRange?.endInclusive
            when (val result = getUserStats(from, to)) {
                is NetworkResult.Success -> {
                    state = state.copy(
                        userStats = result.data,
                        loadingStats = false
                    )
                }
                is NetworkResult.Error -> {
                    Timber.e(result.exception)
                    // Previous userStats stay in place, and the exception message is used unless
                    // it is null.
                    state = state.copy(loadingStats = false, hasError = true, errorMessage = result.exception.message ?: "Unable to retrieve stats")
                }
            }

        }
    }

    fun setPeriod(value: Period) {
        state = state.copy(period = value)
    }

    fun setListingType(value: ListingType) {
        state = state.copy(listingType = value)
    }
}
