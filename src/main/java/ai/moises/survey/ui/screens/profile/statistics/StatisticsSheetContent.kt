/*
 * Picks the bottom-sheet body from sheetLayout and sends the user's choice to the view model.
 * After a choice, the sheet is hidden in the given scope, and sheetLayout is reset to null once
 * hiding ends. When sheetLayout is already null, the sheet is hidden again.
 */
package ai.moises.survey.ui.screens.profile.statistics

import ai.moises.survey.ui.composables.ListingTypeSheet
import ai.moises.survey.ui.composables.PeriodSheet
import ai.moises.survey.ui.composables.StatsBottomSheet
import ai.moises.survey.ui.util.ListingType
import ai.moises.survey.ui.util.Period
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun ColumnScope.StatisticsSheetContent(
    viewModel: StatisticsViewModel,
    scope: CoroutineScope,
    sheetState: SheetState,
    state: StatisticsState,
    sheetLayout: MutableState<StatsBottomSheet?>
) {
    when (sheetLayout.value) {
        StatsBottomSheet.LISTING -> {
            // Only these four listing types are offered.
            ListingTypeSheet(
                availableListingTypes = listOf(
                    ListingType.RESPONSES,
                    ListingType.PLAY_TIME,
                    ListingType.MEDIA_DURATION,
                    ListingType.SCORE
                )
            ) {
                viewModel.setListingType(it)
                scope.launch {
                    sheetState.hide()
                }.invokeOnCompletion {
                    // invokeOnCompletion runs even if hide is cancelled, so sheetLayout is still
                    // cleared when the animation is interrupted.
                    sheetLayout.value = null
                }
            }
        }

        StatsBottomSheet.PERIOD -> {
            PeriodSheet(
                range = if (state.period == Period.CUSTOM) state.periodRange else null,
                onPeriodChosen = { period, range ->
                    viewModel.setPeriod(period)
                    viewModel.getStats(range)
                    scope.launch {
                        sheetState.hide()
                    }.invokeOnCompletion {
                        sheetLayout.value = null
                    }
                }
            )
        }

        null -> {
            // No layout selected: make sure the sheet gets hidden
            LaunchedEffect(null) {
                scope.launch {
                    sheetState.hide()
                }.invokeOnCompletion {
                    sheetLayout.value = null
                }
            }
        }
    }
}
