/*
 * Serves survey data to the rest of the app by wrapping each remote call in safeApiCall, mapping
 * API responses to domain models and returning them as NetworkResult values. It also keeps
 * in-memory state between calls: the current task list, the user's eligible batches and the
 * details of the last opened batch. getUserBatches fills the batch list that getNextTask and
 * getBatchDetails look up by id, so those two only update batch state after it has run. Report
 * categories go through Room: fetchReportCategories stores them and getReportCategories reads them
 * back without any network call.
 */
package ai.moises.survey.data.repository

import ai.moises.survey.data.local.LocalDataSource
import ai.moises.survey.data.local.ReportCategoryDao
import ai.moises.survey.data.local.SectionsSelectionDao
import ai.moises.survey.data.remote.BatchApi
import ai.moises.survey.data.remote.FavoritesApi
import ai.moises.survey.data.remote.ResultApi
import ai.moises.survey.data.remote.TaskApi
import ai.moises.survey.data.remote.UserApi
import ai.moises.survey.data.remote.model.task.ReportCategory
import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.data.remote.util.network.safeApiCall
import ai.moises.survey.domain.model.Batch
import ai.moises.survey.domain.model.BatchDetails
import ai.moises.survey.domain.model.BatchModule
import ai.moises.survey.domain.model.BatchType
import ai.moises.survey.domain.model.PositionStatus
import ai.moises.survey.domain.model.Task
import ai.moises.survey.domain.model.TaskReport
import ai.moises.survey.domain.model.TaskResponse
import ai.moises.survey.domain.model.Worker
import ai.moises.survey.domain.model.WorkerDetails
import ai.moises.survey.domain.repository.SurveyRepository
import ai.moises.survey.ui.util.toInstant
import ai.moises.survey.util.analytics.BatchEvent
import ai.moises.survey.util.analytics.Logger

import java.time.LocalDate

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

class SurveyRepositoryImpl @Inject constructor(
    private val taskApi: TaskApi,
    private val batchApi: BatchApi,
    private val userApi: UserApi,
    private val resultApi: ResultApi,
    private val favoritesApi: FavoritesApi,
    private val sectionsSelectionDao: SectionsSelectionDao,
    private val reportCategoryDao: ReportCategoryDao,
    private val localDataSource: LocalDataSource,
) : SurveyRepository {

    /**
     * Holds only the task or tasks from the latest fetch, because each fetch clears the list
     * before adding to it; tasks refers to this same list, not a copy, so readers see later
     * replacements.
     */
    private val _tasks: MutableList<Task> = mutableListOf()
    private val tasks: List<Task> = _tasks

    override fun getTasks(): List<Task> = tasks

    private val _userBatches = mutableListOf<Batch>()
    /**
     * The same list object as _userBatches, so callers see the refresh in getUserBatches and the
     * section updates made in getNextTask.
     */
    override val userBatches = _userBatches

    /**
     * Stays null until getBatchDetails succeeds for a batch already present in _userBatches.
     */
    private val _batchDetails = MutableStateFlow<BatchDetails?>(null)
    override val batchDetails = _batchDetails.asStateFlow()

    override suspend fun getNextTask(
        batchId: String,
        currentId: String?
    ): NetworkResult<Task> =
        safeApiCall {
            // If this request or any later step throws, _tasks keeps its previous contents and no
            // TaskReceived event is sent.
            val task = taskApi.getNextTask(batchId, currentId).toTask()
            (_userBatches.find { it.id == batchId })?.let { batch ->
                if (batch.batchType == BatchType.Sections && task.taskQueryInfo.queryDAW == null) {
                    // For a Sections batch whose task has no queryDAW, the saved section selection
                    // for this batch is applied to every Sections module before the task is
                    // returned.
                    val selectedSections = sectionsSelectionDao.getById(batchId)
                    val updatedModules = batch.batchModules.map { module ->
                        if (module is BatchModule.Sections) {
                            module.copy(
                                layers = module.layers.map {
                                    // Each layer is a pair whose second value becomes true only
                                    // when the saved selection contains its first value, e.g.
                                    // layers (A,false),(B,true) with saved {A} become
                                    // (A,true),(B,false).
                                    it.copy(second = selectedSections.contains(it.first))
                                }
                            )
                        } else {
                            module
                        }
                    }
                    // The updated copy replaces the entry at the index of the batch found above,
                    // keeping the list order unchanged.
                    _userBatches[_userBatches.indexOf(batch)] = batch.copy(batchModules = updatedModules)
                }
            }

            _tasks.clear()
            _tasks.add(task)
            Logger.sendEvent(BatchEvent.TaskReceived(batchId, task.id))
            task
        }

    override suspend fun getNextTaskReview(
        batchId: String,
        workerId: String,
        positionList: List<Int>
    ): NetworkResult<List<Task>> =
        safeApiCall {
            // Review fetches also replace the whole task cache, with one entry for each returned
            // item.
            taskApi.getNextTaskReview(batchId, workerId, positionList).map { it.toTask() }
                .also { tasks ->
                    _tasks.clear()
                    _tasks.addAll(tasks)
                }
        }

    override suspend fun getWorkersAnswerAmount(batchId: String): NetworkResult<List<Worker>> =
        safeApiCall {
            taskApi.getWorkersAnswerAmount(batchId).map { it.toWorker() }
        }

    override suspend fun getPositionsStatuses(
        batchId: String,
        workerId: String
    ): NetworkResult<List<PositionStatus>> = safeApiCall {
        taskApi.getPositionsStatuses(batchId, workerId).map { it.toPositionStatus() }
    }

    override suspend fun reportTask(taskId: String, taskReport: TaskReport): NetworkResult<String> =
        safeApiCall {
            // The event is logged before the request, so it is sent even when the report request
            // fails.
            Logger.sendEvent(BatchEvent.TaskReported(taskId, taskReport))
            val request = taskReport.toReportTaskRequest()
            taskApi.reportTask(taskId, request).reportId
        }

    /**
     * Rows are deleted before the insert so the table holds only the latest server list, and the
     * slug is saved only after both database steps finish.
     */
    override suspend fun fetchReportCategories(): NetworkResult<Unit> = safeApiCall {
        val response = taskApi.getReportCategories()
        val categories = response.categories
        val automaticallyReportedSlug = response.automaticallyReportedCategory.slug

        // Remove existing rows
        reportCategoryDao.deleteAll()

        // Save categories to dao
        reportCategoryDao.insertAll(categories.map { it.toEntity() })

        // Save the slug of the automatically reported category on the local data source
        localDataSource.setAutomaticallyReportedSlug(automaticallyReportedSlug)
    }

    /**
     * Reads only the local table on the IO dispatcher, so the result is whatever the last
     * successful fetch stored, or an empty list if nothing was stored.
     */
    override suspend fun getReportCategories(): List<ReportCategory> = withContext(Dispatchers.IO) {
        reportCategoryDao.getAll().map { it.toReportCategory() }
    }

    /**
     * Read from the local data source on every access rather than cached in this class.
     */
    override val automaticReportSlug: String
        get() = localDataSource.getAutomaticallyReportedSlug()

    override suspend fun sendResult(taskResponse: TaskResponse): NetworkResult<Unit> = safeApiCall {
        // The ResponseSent event carries the server's resultId and is logged only after addResult
        // returns.
        resultApi.addResult(
            batchId = taskResponse.batchId,
            reviewBatch = taskResponse.review,
            addResultRequest = taskResponse.toWriteResultRequest()
        ).also { response ->
            Logger.sendEvent(
                BatchEvent.ResponseSent(
                    taskResponse.batchId,
                    taskResponse.taskId,
                    response.resultId
                )
            )
        }
        // Needed because the also block yields the API response, while this method returns
        // NetworkResult<Unit>.
        Unit
    }

    override suspend fun askAnswerAgain(resultId: String, comment: String): NetworkResult<Unit> =
        safeApiCall {
            resultApi.askAnswerAgain(resultId, comment)
        }

    override suspend fun getUserBatches(): NetworkResult<List<Batch>> = safeApiCall {
        // The headphones skip flag is fetched first because it sets requireHeadphones on every
        // mapped batch: true only when the batch requires headphones and the user is not skipping
        // the check, e.g. true and skip true gives false.
        val hasHeadphonesCheckAvoided = userApi.skipHeadphonesCheck().skip
        // Saved section selections are pruned against all remote batch ids before the type filter,
        // so selections survive for eligible batches whose type is filtered out.
        val batches = batchApi.getEligibleBatches().also { remoteBatches ->
            sectionsSelectionDao.deleteOthers(remoteBatches.map { batch -> batch.id })
        }
            .filter { batch ->
                listOf(
                    "audio_event_marker",
                    "annotation",
                    "audio_comparison",
                    "lyrics",
                    "sections",
                    "multi_stem_curation"
                ).contains(batch.type)
            }
            .map { batch ->
                batch.toBatch()
                    .copy(requireHeadphones = batch.requireHeadphones && !hasHeadphonesCheckAvoided)
            }
        // The cache is replaced only after the whole chain succeeds, so a failed fetch leaves the
        // previous batches in place.
        _userBatches.clear()
        _userBatches.addAll(batches)
        batches
    }

    override suspend fun getBatchDetails(batchId: String): NetworkResult<Unit> = safeApiCall {
        // When batchId is not in _userBatches, no request is made and batchDetails is unchanged,
        // yet the call still reports success; createdAt comes from the cached batch, not from the
        // details response.
        _userBatches.find { it.id == batchId }?.let { batchWithState ->
            val batch = batchApi.getBatchDetails(batchId).toBatchDetails()
                .copy(createdAt = batchWithState.createdAt)
            _batchDetails.value = batch
        }
    }

    override suspend fun getWorkersDetails(
        batchId: String,
        startDate: LocalDate?,
        endDate: LocalDate?
    ): NetworkResult<List<WorkerDetails>> = safeApiCall {
        // Null dates are sent as null; the end date is moved one day later before conversion to
        // epoch seconds, e.g. an end date on the 10th is converted from the 11th.
        batchApi.getWorkersDetails(
            batchId = batchId,
            startDate = startDate?.toInstant()?.epochSecond,
            endDate = endDate?.plusDays(1)?.toInstant()?.epochSecond
        ).map { it.toWorkerDetails() }
    }

    /**
     * Favorite add and remove are plain pass-throughs with no local state change, so the cached
     * batches are not updated here.
     */
    override suspend fun addFavorite(batchId: String): NetworkResult<Unit> = safeApiCall {
        favoritesApi.addFavorite(batchId = batchId)
    }

    override suspend fun removeFavorite(batchId: String): NetworkResult<Unit> = safeApiCall {
        favoritesApi.removeFavorite(batchId = batchId)
    }
}
