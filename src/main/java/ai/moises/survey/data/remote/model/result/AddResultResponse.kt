/*
 * Reads the identifier of a submitted result from the response's result key.
 */
package ai.moises.survey.data.remote.model.result

import com.google.gson.annotations.SerializedName

data class AddResultResponse(
    @SerializedName("result")
    val resultId: String
)
