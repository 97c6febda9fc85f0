package ai.moises.survey.ui.screens.batches

import ai.moises.survey.domain.model.Batch
import ai.moises.survey.domain.model.BatchStatus
import ai.moises.survey.ui.composables.BatchCard
import ai.moises.survey.util.isHeadphonesPlugged
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.dropUnlessResumed

/**
 * Content shown in each page of the batches pager
 *
 * @param page The index of the page, used to pick the tab from [tabs]
 * @param lazyListState The [LazyListState] that contains the information of the scrolling in a lazy column
 * @param displayBatches The batches that can be shown in the page
 * @param batchesState The state of the batches list that defines if some search action is being performed by the user
 * @param tabs The tabs of the pager, each one filtering the batches by status
 * @param viewModel View model used to perform the operations related to the batches
 * @param navigateToTask The action to be performed when the users clicks a batch and it is possible to provide annotations
 * @param navigateToReviewDetails The action to be performed when the users clicks a batch and it is not possible to provide annotations
 * @param context Context used to check whether headphones are plugged
 * @param navigating The state that defines if the user is navigating through the application
 * @param proceed The [Function0] that should be called to navigate the user
 * @param showDialog The state that defines if the headphones dialog is shown
 */
@Composable
@Suppress("LongMethod")
internal fun PagerScope.BatchesPageContent(
    page: Int,
    lazyListState: LazyListState,
    displayBatches: List<Batch>,
    batchesState: BatchesState,
    tabs: List<TabOption>,
    viewModel: BatchesViewModel,
    navigateToTask: (String, String) -> Unit,
    navigateToReviewDetails: (String) -> Unit,
    context: Context,
    navigating: MutableState<Boolean>,
    proceed: MutableState<() -> Unit>,
    showDialog: MutableState<Boolean>,
) {
    LazyColumn(
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .fillMaxWidth(),
        state = lazyListState,
        contentPadding = PaddingValues(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The sort is stable, so favorites come first and each group keeps the order of
        // displayBatches.
        items(
            items = displayBatches.filter {
                // While searching, the tab filter is bypassed, so every page lists all matching
                // batches regardless of status.
                batchesState.searching || when (tabs[page]) {
                    TabOption.ACTIVE -> it.status == BatchStatus.ACTIVE
                    TabOption.PREVIEW -> it.status == BatchStatus.PREVIEW
                    TabOption.COMPLETED -> it.status == BatchStatus.COMPLETED
                    TabOption.EXPIRED -> it.status == BatchStatus.EXPIRED
                }
            }.sortedByDescending { it.favorite },
        ) { batch ->
            key(batch.id) {
                val cardInfo = batch.getCardInfo()
                // dropUnlessResumed ignores clicks unless the lifecycle is resumed, so a second
                // tap during navigation does nothing.
                BatchCard(
                    cardInfo,
                    onFavoriteClick = viewModel::toggleFavorite,
                    onClick = dropUnlessResumed onClick@{
                        fun action() {
                            navigating.value = true
                            viewModel.getTask(
                                batch.id,
                                batch.admin,
                                { taskId -> navigateToTask(taskId, batch.id) },
                                {
                                    // The flag is cleared only on the review path; when a task is
                                    // found it stays true while navigating to the task.
                                    navigating.value = false
                                    navigateToReviewDetails(batch.id)
                                },
                            )
                        }
                        // The action is stored rather than only run, so the headphones dialog can
                        // call it later and start the same batch once the user goes ahead.
                        proceed.value = ::action
                        // Headphones are required before starting the batch, so ask for them first
                        if (!isHeadphonesPlugged(context) && !batch.admin && batch.requireHeadphones) {
                            @Suppress("AssignedValueIsNeverRead")
                            showDialog.value = true
                            // Nothing starts here; the dialog now owns the pending action in
                            // proceed.
                            return@onClick
                        }
                        proceed.value()
                    },
                )
            }
        }
    }
}
