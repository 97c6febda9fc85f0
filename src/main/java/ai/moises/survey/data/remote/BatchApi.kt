/*
 * Retrofit endpoints for batches, which the server paths call experiments. They list the eligible
 * batches, fetch one batch's details and fetch per-worker details for a batch.
 */
package ai.moises.survey.data.remote

import ai.moises.survey.data.remote.model.batch.GetBatchDetailsResponse
import ai.moises.survey.data.remote.model.batch.GetBatchResponse
import ai.moises.survey.data.remote.model.batch.GetWorkersDetailsResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface BatchApi {

    @GET("/experiments/eligible-for-user")
    suspend fun getEligibleBatches(): List<GetBatchResponse>

    @GET("/experiments/details/{experiment_id}")
    suspend fun getBatchDetails(
        @Path("experiment_id") batchId: String,
    ): GetBatchDetailsResponse

    /**
     * Both dates are nullable, and Retrofit drops a null query parameter, so either bound can be
     * left open.
     */
    @GET("/experiments/details/users-timestamp/{experiment_id}")
    suspend fun getWorkersDetails(
        @Path("experiment_id") batchId: String,
        @Query("start_date") startDate: Long?,
        @Query("end_date") endDate: Long?,
    ): List<GetWorkersDetailsResponse>

}
