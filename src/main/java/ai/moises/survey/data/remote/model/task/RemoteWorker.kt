/*
 * Maps a worker's JSON record, keyed by snake_case names, onto the domain Worker.
 */
package ai.moises.survey.data.remote.model.task

import ai.moises.survey.domain.model.Worker
import com.google.gson.annotations.SerializedName

data class RemoteWorker(
    @SerializedName("user_id")
    val id: String,
    @SerializedName("user_name")
    val name: String,
    @SerializedName("total_answers")
    val totalResponses: Int,
    @SerializedName("audited_answers")
    val reviewedResponses: Int,
    @SerializedName("is_user_deleted")
    val userDeleted: Boolean
) {
    /**
     * Copies each field one to one, but userDeleted becomes deleted, so the names differ between
     * layers.
     */
    fun toWorker(): Worker =
        Worker(
            id = id,
            name = name,
            totalResponses = totalResponses,
            reviewedResponses = reviewedResponses,
            deleted = userDeleted
        )
}
