/*
 * Drives a batch review details screen: it loads per-worker details for one batch over a date
 * range, and fetches either one task or a review set, downloads their tracks and then calls a
 * navigation callback. All screen flags live in one Compose-observed state object, which is
 * replaced by copy on each change, while the worker list sits in a separate snapshot list. Task
 * loading runs from getTask into downloadFiles and only then navigates, and any failure along that
 * path clears downloaded tracks and sets the error fields.
 */
package ai.moises.survey.ui.screens.batches.details

import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.domain.model.Batch
import ai.moises.survey.domain.model.BatchDetails
import ai.moises.survey.domain.model.Task
import ai.moises.survey.domain.model.WorkerDetails
import ai.moises.survey.domain.usecase.batches.details.ReviewDetailsUseCases
import ai.moises.survey.ui.util.ListingType
import ai.moises.survey.ui.util.Period
import ai.moises.survey.ui.util.getInterval

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute

import dagger.hilt.android.lifecycle.HiltViewModel

import java.time.LocalDate

import javax.inject.Inject

import kotlin.ranges.ClosedRange

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import timber.log.Timber

@HiltViewModel
class ReviewDetailsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val reviewDetailsUseCases: ReviewDetailsUseCases
) : ViewModel() {

    /**
     * Resolved from the route's batchId; it can be null, in which case init loads nothing.
     */
    val batch = reviewDetailsUseCases.getBatch(
        savedStateHandle.toRoute<ReviewDetails>().batchId
    )

    val details: StateFlow<BatchDetails?> = reviewDetailsUseCases.getBatchDetails()

    var state by mutableStateOf(ReviewDetailsState())
        private set

    private val _workersDetails = mutableStateListOf<WorkerDetails>()
    val workersDetails: List<WorkerDetails> = _workersDetails

    init {
        batch?.let {
            // Uses the range that the default period in the initial state maps to.
            val interval = state.period.getInterval()
            getWorkersDetails(it.id, interval)
        }
    }

    fun getWorkersDetails(
        batchId: String,
        dateRange: ClosedRange<LocalDate>? = null
    ) {
        // Records the range and clears any earlier error before the request, so a stale error
        // message doesn't stay shown during a reload.
        state = state.copy(
            periodRange = dateRange,
            loadingWorkers = true,
            hasError = false,
            errorMessage = null
        )

        viewModelScope.launch {
            // With a null range, both dates are passed as null.
            when (val result = reviewDetailsUseCases.getWorkersDetails(
                batchId = batchId,
                startDate = dateRange?.start,
                endDate = dateRange?.endInclusive
            )) {
                is NetworkResult.Success -> {
                    // Clear then addAll replaces the list in full; on error the previous list
                    // stays as it was.
                    _workersDetails.clear()
                    _workersDetails.addAll(result.data)
                    state = state.copy(
                        loadingWorkers = false
                    )
                }

                is NetworkResult.Error -> {
                    Timber.e(result.exception)
                    state = state.copy(
                        loadingWorkers = false,
                        hasError = true,
                        errorMessage = result.exception.message
                    )
                }
            }
        }
    }

    fun getTask(
        batch: Batch,
        review: Boolean,
        navigateSingle: (String) -> Unit = {},
        navigateReview: () -> Unit = {}
    ) {

        // Only the flag for the chosen mode is raised, so the screen can show a spinner on the
        // matching action.
        when (review) {
            true -> state = state.copy(loadingReview = true)
            false -> state = state.copy(loadingTask = true)
        }

        viewModelScope.launch {
            val singleTask = when (review) {
                true -> reviewDetailsUseCases.getTasksReview(batch.id)
                // A single task is wrapped in a one-element list so both branches give a list for
                // downloadFiles.
                false -> reviewDetailsUseCases.getTask(batch.id, null).map { listOf(it) }
            }

            when (singleTask) {
                is NetworkResult.Success -> {
                    val tasks = singleTask.data

                    downloadFiles(tasks) {
                        when (review) {
                            true -> navigateReview()
                            // In single mode the list holds the one fetched task, whose id is
                            // passed on.
                            false -> navigateSingle(tasks.first().id)
                        }
                    }
                }

                is NetworkResult.Error -> {
                    Timber.e(singleTask.exception)
                    state = state.copy(
                        loadingTask = false,
                        loadingReview = false,
                        hasError = true,
                        errorMessage = singleTask.exception.message
                    )
                    // Drops any tracks left from an earlier download.
                    reviewDetailsUseCases.removeDownloadedTracks()
                }
            }
        }
    }

    /**
     * Loading flags for a successful fetch are reset here, after the downloads finish, not in
     * getTask.
     */
    private fun downloadFiles(tasks: List<Task>, navigate: () -> Unit) {
        viewModelScope.launch {

            // Clears earlier tracks first so only this batch's files remain.
            reviewDetailsUseCases.removeDownloadedTracks()

            // Starts one download per task in parallel; awaitAll suspends until all have returned
            // results.
            tasks.map { task ->
                async {
                    reviewDetailsUseCases.downloadTracks(task)
                }
            }.awaitAll().also {
                // A single failed download is enough to discard every track and skip navigation;
                // with three tasks and one error, nothing is kept.
                if (it.any { it is NetworkResult.Error }) {
                    reviewDetailsUseCases.removeDownloadedTracks()
                    state = state.copy(
                        hasError = true,
                        errorMessage = "Erro ao baixar arquivos, limite de tentativas atingido"
                    )
                } else {
                    navigate()
                }

                // Runs in both outcomes and after navigate() returns, so the spinner stays up
                // until the callback has run.
                state = state.copy(
                    loadingTask = false,
                    loadingReview = false
                )
            }
        }
    }

    /**
     * Only stores the period; worker details are reloaded only when getWorkersDetails is called
     * again.
     */
    fun setPeriod(value: Period) {
        state = state.copy(period = value)
    }

    fun setListingType(value: ListingType) {
        state = state.copy(listingType = value)
    }
}
