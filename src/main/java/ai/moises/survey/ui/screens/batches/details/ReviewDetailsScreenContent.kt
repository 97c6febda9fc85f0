/*
 * Draws the batch review details screen. The class holds the screen's dependencies, and invoking
 * it with the scaffold padding fills the screen with a dark Surface. Inside, ReviewDetailsBody
 * lays out the batch metadata, worker cards, listing and period pickers, the workers list, and the
 * Answer and Review buttons. Shared MutableState holders link the screen to its caller. navigating
 * disables both buttons once a task request starts. proceed keeps the pending answer action so the
 * headphones dialog can run it later. showDialog raises that dialog, and sheetLayout records which
 * stats sheet was requested.
 */
package ai.moises.survey.ui.screens.batches.details

import ai.moises.survey.domain.model.BatchStatus
import ai.moises.survey.ui.composables.BottomSheetDropdown
import ai.moises.survey.ui.composables.CustomSpinner
import ai.moises.survey.util.isHeadphonesPlugged
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import ai.moises.scalaui.compose.theme.gray900
import ai.moises.survey.domain.model.Batch
import ai.moises.survey.domain.model.BatchDetails
import ai.moises.survey.ui.composables.StatsBottomSheet
import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

/**
 * Holds every value the body needs and passes each one on unchanged, so the body can be shown
 * without passing the parameters again at each call.
 */
class ReviewDetailsScreenContent(
    private val details: BatchDetails,
    private val state: ReviewDetailsState,
    private val viewModel: ReviewDetailsViewModel,
    private val sheetLayout: MutableState<StatsBottomSheet?>,
    private val batch: Batch,
    private val navigateToTask: (String) -> Unit,
    private val context: Context,
    private val navigateToReview: () -> Unit,
    private val navigating: MutableState<Boolean>,
    private val proceed: MutableState<() -> Unit>,
    private val showDialog: MutableState<Boolean>,
) {
    /**
     * Being an operator invoke, an instance is called like a composable function, for example
     * content(paddingValues).
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) = Surface(
        modifier = Modifier.fillMaxSize(),
        color = gray900,
    ) {
        ReviewDetailsBody(
            paddingValues = paddingValues,
            details = details,
            state = state,
            viewModel = viewModel,
            sheetLayout = sheetLayout,
            batch = batch,
            navigateToTask = navigateToTask,
            context = context,
            navigateToReview = navigateToReview,
            navigating = navigating,
            proceed = proceed,
            showDialog = showDialog,
        )
    }
}

/**
 * The batch's metadata and cards, the workers' list for the chosen listing type and period, and
 * the Answer and Review buttons. Answering a batch that asks for headphones, with none plugged,
 * goes through the headphones dialog first.
 */
@Composable
fun ReviewDetailsBody(
    paddingValues: PaddingValues,
    details: BatchDetails,
    state: ReviewDetailsState,
    viewModel: ReviewDetailsViewModel,
    sheetLayout: MutableState<StatsBottomSheet?>,
    batch: Batch,
    navigateToTask: (String) -> Unit,
    context: Context,
    navigateToReview: () -> Unit,
    navigating: MutableState<Boolean>,
    proceed: MutableState<() -> Unit>,
    showDialog: MutableState<Boolean>,
) {
    // Only the top inset is applied, so bottom and side padding from the caller are ignored. The
    // whole column scrolls so the list and buttons stay reachable when they overflow the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = paddingValues.calculateTopPadding())
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        BatchMetadata(details)
        WorkersInfoCardRow(details)
        Row(modifier = Modifier.padding(horizontal = 24.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Tapping only writes LISTING into sheetLayout and the dropdown just shows the current
            // listing type text. The next dropdown does the same with PERIOD.
            BottomSheetDropdown(
                modifier = Modifier.weight(1f),
                title = "Listing type",
                text = state.listingType.text,
                onClick = { sheetLayout.value = StatsBottomSheet.LISTING }
            )
            BottomSheetDropdown(
                modifier = Modifier.weight(1f),
                title = "Period",
                text = state.period.text,
                onClick = { sheetLayout.value = StatsBottomSheet.PERIOD }
            )
        }
        Box(modifier = Modifier.padding(horizontal = 24.dp)) {
            // While workers load, a 24dp spinner replaces the list. The list reads workersDetails
            // from the view model instead of from state.
            if (state.loadingWorkers) {
                CustomSpinner(modifier = Modifier.size(24.dp).align(Alignment.Center))
            } else {
                WorkersDetailsList(viewModel.workersDetails, state.listingType)
            }
        }
        Row(
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Enabled only for an ACTIVE batch while no navigation is in progress. The click first
            // stores the answer action in proceed, so the same action can run now or from the
            // dialog.
            AnswerButton(
                modifier = Modifier.weight(1f),
                status = batch.status,
                enabled = batch.status == BatchStatus.ACTIVE && !navigating.value,
                loading = state.loadingTask,
                onClick = {
                    proceed.value = {
                        navigating.value = true
                        viewModel.getTask(batch, review = false, navigateSingle = navigateToTask)
                    }
                    if (!isHeadphonesPlugged(context) && batch.requireHeadphones) {
                        // Shown when the batch requires headphones and none are plugged in. Here
                        // navigating stays false until the stored proceed action runs.
                        showDialog.value = true
                    } else {
                        // Runs immediately when headphones are plugged in or not required. It sets
                        // navigating, which disables both buttons, and then requests a non-review
                        // task.
                        proceed.value()
                    }
                }
            )
            // Depends on details.reviewEnabled, not on batch status, and skips the headphones
            // check. It passes navigateToReview instead of navigateToTask.
            ReviewButton(
                enabled = details.reviewEnabled && !navigating.value,
                loading = state.loadingReview,
                onClick = {
                    navigating.value = true
                    viewModel.getTask(batch, review = true, navigateReview = navigateToReview)
                }
            )
        }
    }
}
