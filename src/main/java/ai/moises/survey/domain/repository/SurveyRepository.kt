/*
 * Declares the data operations for survey batches, tasks, results, workers and task reports. Every
 * suspend method except getReportCategories wraps its outcome in NetworkResult, so callers unwrap
 * it before using the value. getTasks and userBatches instead give plain, non-suspending values.
 * Batch details are read through the batchDetails StateFlow, not returned from getBatchDetails.
 */
package ai.moises.survey.domain.repository

import ai.moises.survey.data.remote.model.task.ReportCategory
import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.domain.model.Batch
import ai.moises.survey.domain.model.BatchDetails
import ai.moises.survey.domain.model.PositionStatus
import ai.moises.survey.domain.model.Task
import ai.moises.survey.domain.model.TaskReport
import ai.moises.survey.domain.model.TaskResponse
import ai.moises.survey.domain.model.Worker
import ai.moises.survey.domain.model.WorkerDetails
import java.time.LocalDate
import kotlinx.coroutines.flow.StateFlow

interface SurveyRepository {
    /**
     * Fetch report categories from the network
     */
    suspend fun fetchReportCategories(): NetworkResult<Unit>

    /**
     * Get the report categories from local storage
     */
    suspend fun getReportCategories(): List<ReportCategory>

    /**
     * Non-suspending and not wrapped in NetworkResult, so callers get a plain list with no result
     * state to inspect.
     */
    fun getTasks(): List<Task>

    val userBatches: List<Batch>

    /**
     * Nullable, and getBatchDetails yields only Unit, so this flow is the interface's only way to
     * read BatchDetails.
     */
    val batchDetails: StateFlow<BatchDetails?>

    val automaticReportSlug: String

    suspend fun addFavorite(batchId: String): NetworkResult<Unit>

    suspend fun removeFavorite(batchId: String): NetworkResult<Unit>

    suspend fun askAnswerAgain(resultId: String, comment: String): NetworkResult<Unit>

    /**
     * Takes a list of positions and returns a list of tasks, unlike getNextTask, which yields a
     * single Task.
     */
    suspend fun getNextTaskReview(
        batchId: String,
        workerId: String,
        positionList: List<Int>
    ): NetworkResult<List<Task>>

    /**
     * Get the user's batches
     */
    suspend fun getUserBatches(): NetworkResult<List<Batch>>

    suspend fun getPositionsStatuses(
        batchId: String,
        workerId: String
    ): NetworkResult<List<PositionStatus>>

    suspend fun getBatchDetails(batchId: String): NetworkResult<Unit>

    /**
     * currentId is nullable, so a caller may ask for a task without naming a current one.
     */
    suspend fun getNextTask(batchId: String, currentId: String?): NetworkResult<Task>

    suspend fun sendResult(taskResponse: TaskResponse): NetworkResult<Unit>

    suspend fun getWorkersAnswerAmount(batchId: String): NetworkResult<List<Worker>>

    /**
     * Both dates default to null, so callers may pass neither, one or both bounds.
     */
    suspend fun getWorkersDetails(
        batchId: String,
        startDate: LocalDate? = null,
        endDate: LocalDate? = null
    ): NetworkResult<List<WorkerDetails>>

    /**
     * Unlike addFavorite, removeFavorite, askAnswerAgain and sendResult, this succeeds with a
     * String rather than Unit.
     */
    suspend fun reportTask(taskId: String, taskReport: TaskReport): NetworkResult<String>
}
