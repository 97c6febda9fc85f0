/*
 * Holds one position's review state as read from JSON and maps it to the domain PositionStatus.
 */
package ai.moises.survey.data.remote.model.task

import ai.moises.survey.domain.model.PositionStatus
import com.google.gson.annotations.SerializedName

data class RemotePositionStatus(
    @SerializedName("result_id")
    val resultId: String,
    val position: Int,
    val status: ReviewStatus,
    val reported: Boolean
) {
    /**
     * Drops resultId; status passes through as the same ReviewStatus value.
     */
    fun toPositionStatus(): PositionStatus =
        PositionStatus(
            position = position,
            status = status,
            reported = reported
        )
}
