/*
 * Renders the body of the statistics bottom sheet selected by sheetLayoutDelegate, which is a
 * listing-type picker, a period picker or nothing. Each picker's callback updates the view model
 * and hides the sheet through the given scope and SheetState. Only after that hide job ends does
 * it reset the delegate to null, so the picker stays in place while the sheet animates away.
 */
package ai.moises.survey.ui.screens.batches.details

import ai.moises.survey.domain.model.Batch
import ai.moises.survey.ui.composables.ListingTypeSheet
import ai.moises.survey.ui.composables.PeriodSheet
import ai.moises.survey.ui.composables.StatsBottomSheet
import ai.moises.survey.ui.util.ListingType
import ai.moises.survey.ui.util.Period
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
internal class ReviewDetailsSheetContent(
    private val viewModel: ReviewDetailsViewModel,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val state: ReviewDetailsState,
    private val batch: Batch,
    private val sheetLayoutDelegate: MutableState<StatsBottomSheet?>
) {

    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The value is read during composition, so writing the MutableState recomposes this
        // content into the matching branch.
        when (sheetLayoutDelegate.value) {
            StatsBottomSheet.LISTING -> {
                val listingOptions = listOf(
                    ListingType.RESPONSES,
                    ListingType.PLAY_TIME,
                    ListingType.MEDIA_DURATION,
                    ListingType.QUALIFICATION_SCORE,
                    ListingType.CONTROL_SCORE,
                    ListingType.TASKS_REMAINING
                )
                ListingTypeSheet(
                    listingOptions,
                    remember(viewModel, scope, sheetState) {
                        { listingType ->
                            viewModel.setListingType(listingType)
                            // invokeOnCompletion runs whether the hide finishes or is cancelled,
                            // so the delegate is cleared in both cases.
                            scope.launch { sheetState.hide() }
                                .invokeOnCompletion {
                                    sheetLayoutDelegate.value = null
                                }
                        }
                    },
                )
            }

            StatsBottomSheet.PERIOD -> {
                // Only a custom period starts the sheet with its stored range
                val initialRange = state
                    .period
                    .takeIf { it == Period.CUSTOM }
                    ?.let { state.periodRange }
                PeriodSheet(
                    initialRange,
                    remember(viewModel, batch, scope, sheetState) {
                        { period, customRange ->
                            viewModel.setPeriod(period)
                            // The period is stored first, and then worker details for this batch
                            // are reloaded with the range that the sheet passed back.
                            viewModel.getWorkersDetails(batch.id, customRange)
                            scope.launch { sheetState.hide() }
                                .invokeOnCompletion {
                                    sheetLayoutDelegate.value = null
                                }
                        }
                    },
                )
            }

            null -> {
                // No sheet selected: hide the sheet and clear the layout once hidden
                LaunchedEffect(null) {
                    // Keying the effect on a constant runs it once while this branch stays
                    // composed. The hide is launched in the outer scope, so leaving composition
                    // cancels only the effect and not the hide. The delegate is reset when that
                    // job ends.
                    val job = scope.launch {
                        sheetState.hide()
                    }
                    job.invokeOnCompletion { sheetLayoutDelegate.value = null }
                }
            }
        }
    }
}
