package ai.moises.survey.ui.screens.task.review

import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.domain.model.Batch
import ai.moises.survey.domain.model.PositionStatus
import ai.moises.survey.domain.model.Task
import ai.moises.survey.domain.model.Worker
import ai.moises.survey.domain.usecase.task.review.ReviewUseCases

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Loads the tasks of one batch for review, one worker at a time, and tracks each worker's answer
 * amount and position statuses.
 */
@HiltViewModel
class ReviewManagerViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val reviewUseCases: ReviewUseCases,
) : ViewModel() {

    private val args = savedStateHandle.toRoute<ReviewManager>()

    /**
     * Batch being managed.
     */
    val batch: Batch = reviewUseCases.getBatch(args.batchId)!!

    /**
     * View state exposed to the screen.
     */
    var state by mutableStateOf(ReviewManagerState())
        private set

    /**
     * Tasks fetched for the composable display, indexed by position; unloaded positions are null.
     */
    private val _tasks = mutableStateListOf<Task?>()
    /**
     * Read-only view of the state list. Writes go through the private list only.
     */
    val tasks: List<Task?> = _tasks

    /**
     * Ids of the tasks whose files were already downloaded.
     */
    private val downloadedTaskFiles: MutableList<String> = mutableListOf()

    /**
     * Position statuses of the current worker.
     */
    private val _workerPositionStatuses = mutableStateListOf<PositionStatus>()
    val workerPositionStatuses: List<PositionStatus> = _workerPositionStatuses

    /**
     * Workers in the current batch and their answer amount.
     */
    private val _workersAnswerAmount = mutableStateListOf<Worker>()
    val workersAnswerAmount: List<Worker> = _workersAnswerAmount

    init {
        // Load the initial tasks, the workers and the position statuses of the current worker.
        viewModelScope.launch {
            val tasksResult = reviewUseCases.getTasksReview().dataOrNull()
            val worker = tasksResult?.firstOrNull()?.taskReviewInfo?.worker ?: ""
            _tasks.addAll(tasksResult ?: emptyList())
            // Tasks from the first load count as downloaded, so their tracks are not fetched
            // again.
            downloadedTaskFiles.addAll(tasksResult?.map { it.id } ?: emptyList())

            val fetchResult = reviewUseCases.getWorkersAnswerAmount(batch.id)
            if (fetchResult is NetworkResult.Error) {
                Timber.e(fetchResult.exception)
                state = state.copy(hasError = true, errorMessage = fetchResult.exception.message)
                return@launch
            }
            _workersAnswerAmount.addAll((fetchResult as NetworkResult.Success).data)
            // With no task loaded, or no worker of that name, nothing is loaded and the spinner stays.
            val workerResult = workersAnswerAmount.firstOrNull { it.name == worker } ?: return@launch

            // Store the worker of the first loaded task as the current one.
            state = state.copy(currentWorkerId = workerResult.id)

            // Fetch the statuses of all tasks for the current worker.
            val positionResult = reviewUseCases.getPositionsStatuses(batch.id, workerResult.id)
            if (positionResult is NetworkResult.Error) {
                Timber.e(positionResult.exception)
                state = state.copy(hasError = true, errorMessage = positionResult.exception.message)
                return@launch
            }
            _workerPositionStatuses.addAll((positionResult as NetworkResult.Success).data)

            // Pads the list with nulls so that every position reported by the statuses has a slot.
            // Later tasks are written by index into these slots.
            if (workerPositionStatuses.size > tasks.size)
                _tasks.addAll(MutableList(workerPositionStatuses.size - tasks.size) { null })

            // The worker id equals the current one here, so the window around position 1 is used.
            // Only slots that are still null get requested.
            getTasks(1, state.currentWorkerId ?: "", false) {}
        }
    }

    /**
     * Fetch the position statuses and the tasks of the given [workerId]. When the worker changes,
     * positions 1, 2, 3, N-1 and N are requested; otherwise the five positions around
     * [targetPosition], wrapped into [1;N]. Only positions that are not loaded yet are requested,
     * and the files of the fetched tasks are downloaded.
     *
     * @param targetPosition Position of the current task the review manager is rendering.
     * @param workerId Worker associated to the reviewing task.
     * @param blocking Whether the loading state is shown and [navigate] runs only after fetching;
     * otherwise [navigate] runs right away.
     * @param navigate Action run before or after the fetch, depending on [blocking].
     */
    fun getTasks(
        targetPosition: Int,
        workerId: String,
        blocking: Boolean,
        navigate: () -> Unit,
    ) {
        // When not blocking, navigation happens before the fetch, so the screen may show null
        // slots until the tasks arrive.
        if (!blocking)
            navigate()
        else
            state = state.copy(loading = true)

        viewModelScope.launch {
            // An error of an earlier call is cleared, so it stops only this fetch if it fails again.
            state = state.copy(hasError = false)
            // Refresh the answer amounts per worker; the check below waits for it.
            launch {
                val fetchResult = reviewUseCases.getWorkersAnswerAmount(batch.id)
                if (fetchResult is NetworkResult.Success) {
                    _workersAnswerAmount.clear()
                    _workersAnswerAmount.addAll(fetchResult.data)
                } else if (fetchResult is NetworkResult.Error) {
                    Timber.e(fetchResult.exception)
                    state = state.copy(hasError = true, errorMessage = fetchResult.exception.message)
                }
            }.join()
            if (state.hasError) return@launch

            // Fetch the statuses of all tasks for the current worker.
            val statusesResult = reviewUseCases.getPositionsStatuses(batch.id, workerId)
            if (statusesResult is NetworkResult.Error) {
                Timber.e(statusesResult.exception)
                state = state.copy(hasError = true, errorMessage = statusesResult.exception.message)
                return@launch
            }
            _workerPositionStatuses.clear()
            _workerPositionStatuses.addAll((statusesResult as NetworkResult.Success).data)

            // On a worker change, the list is reset to N empty slots so that no task of the
            // previous worker stays at a position of the new one.
            val positions = if (workerId != state.currentWorkerId) {
                state = state.copy(currentWorkerId = workerId)
                _tasks.clear()
                _tasks.addAll(MutableList(workerPositionStatuses.size) { null })

                // The first three positions and the last two, kept inside [1;N].
                listOf(1, 2, 3, workerPositionStatuses.size - 1, workerPositionStatuses.size)
                    .filter { it in 1..workerPositionStatuses.size }
                    .distinct()

            } else {
                // The five positions around the target one, wrapped into [1;N].
                (targetPosition until targetPosition + 5)
                    .map { position ->
                        (position - 3).mod(workerPositionStatuses.size) + 1
                    }
                    .distinct()
                    .sorted()
            }.filter { tasks.getOrNull(it - 1) == null }

            if (positions.isNotEmpty()) {
                val tasksResult =
                    reviewUseCases.getTasksReview(batch.id, workerId, positions)
                if (tasksResult is NetworkResult.Error) {
                    Timber.e(tasksResult.exception)
                    state = state.copy(
                        hasError = true,
                        errorMessage = tasksResult.exception.message
                    )
                    return@launch
                }

                val tasksData = (tasksResult as NetworkResult.Success).data
                // Downloads run concurrently and are all awaited before any fetched task is
                // placed. A task therefore shows up only after its download attempt has finished.
                tasksData.map { task ->
                    async {
                        // Only successful downloads are recorded, so a task whose download failed
                        // is tried again on a later call.
                        if (downloadedTaskFiles.contains(task.id)) return@async

                        val downloadResult = reviewUseCases.downloadTracks(task)
                        if (downloadResult is NetworkResult.Success) downloadedTaskFiles.add(task.id)
                    }
                }.awaitAll()

                // Place each fetched task at its position in the list.
                tasksData.forEach { task ->
                    _tasks[task.taskReviewInfo?.position?.minus(1) ?: 0] = task
                }
            }

            // The loading flag is cleared and navigation runs only after the fetch has succeeded.
            if (blocking) {
                state = state.copy(loading = false)
                navigate()
            }
        }
    }

    /**
     * Mark the task at [index] as reviewed.
     */
    fun setTaskReviewed(index: Int) {
        // The index is zero-based, that is, position minus one. An empty slot stays null.
        _tasks[index] = tasks[index]?.copy(
            taskReviewInfo = tasks[index]?.taskReviewInfo?.copy(reviewed = true)
        )
    }
}
