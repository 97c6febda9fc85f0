/*
 * Retrofit calls that submit an answer to a batch and ask for an existing result to be answered
 * again.
 */
package ai.moises.survey.data.remote

import ai.moises.survey.data.remote.model.result.AddResultRequest
import ai.moises.survey.data.remote.model.result.AddResultResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface ResultApi {

    /**
     * The batch id and the review flag go in the query string as experiment_id and
     * audit_experiment, while the answer itself is the request body.
     */
    @POST("/results/add")
    suspend fun addResult(
        @Query("experiment_id") batchId: String,
        @Query("audit_experiment") reviewBatch: Boolean,
        @Body addResultRequest: AddResultRequest,
    ): AddResultResponse

    /**
     * The comment travels as a query parameter rather than a body, so Retrofit URL-encodes it into
     * the address.
     */
    @POST("/results/ask-to-answer-again")
    suspend fun askAnswerAgain(
        @Query("result_id") resultId: String,
        @Query("comment") comment: String,
    )

}
