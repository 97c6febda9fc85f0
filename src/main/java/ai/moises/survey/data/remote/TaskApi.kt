/*
 * Retrofit endpoints for tasks, which the server paths call comparisons. They fetch the next
 * regular task, report a task and load another worker's tasks for review by position. They also
 * give per-worker positions and statuses, answer counts per worker, and fetch one task by id.
 */
package ai.moises.survey.data.remote

import ai.moises.survey.data.remote.model.task.GetReportCategoriesResponse
import ai.moises.survey.data.remote.model.task.GetTaskResponse
import ai.moises.survey.data.remote.model.task.RemotePositionStatus
import ai.moises.survey.data.remote.model.task.RemoteWorker
import ai.moises.survey.data.remote.model.task.ReportTaskRequest
import ai.moises.survey.data.remote.model.task.ReportTaskResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TaskApi {

    /**
     * currentId may be null, and Retrofit then leaves current_comparison_id out of the query.
     */
    @GET("/comparisons/next/regular")
    suspend fun getNextTask(
        @Query("experiment_id") batchId: String,
        @Query("current_comparison_id") currentId: String?,
    ): GetTaskResponse

    @GET("/comparisons/report/categories")
    suspend fun getReportCategories(): GetReportCategoriesResponse

    /**
     * taskId fills the comparison_id path segment, and the report details go in the request body.
     */
    @POST("/comparisons/report/{comparison_id}")
    suspend fun reportTask(
        @Path("comparison_id") taskId: String,
        @Body reportTaskRequest: ReportTaskRequest
    ): ReportTaskResponse



    /**
     * Because positionList is a List, Retrofit repeats position_list once per element: [1, 2]
     * becomes position_list=1&position_list=2. The reply holds one task per position.
     */
    @GET("/comparisons/next/audit")
    suspend fun getNextTaskReview(
        @Query("experiment_id") batchId: String,
        @Query("user_id") workerId: String,
        @Query("position_list") positionList: List<Int>,
    ): List<GetTaskResponse>

    /**
     * Gives position and status entries for one worker within one batch.
     */
    @GET("/comparisons/positions-and-statuses/{experiment_id}")
    suspend fun getPositionsStatuses(
        @Path("experiment_id") batchId: String,
        @Query("user_id") workerId: String,
    ): List<RemotePositionStatus>

    /**
     * Gives one RemoteWorker entry per worker for the batch.
     */
    @GET("/comparisons/users-answers/{experiment_id}")
    suspend fun getWorkersAnswerAmount(
        @Path("experiment_id") batchId: String,
    ): List<RemoteWorker>

    /**
     * Fetches a task by its id, unlike getNextTask, where the server picks the task.
     */
    @GET("/comparisons/comparison/{comparison_id}")
    suspend fun getSingleTask(
        @Path("comparison_id") taskId: String,
    ): GetTaskResponse

}
