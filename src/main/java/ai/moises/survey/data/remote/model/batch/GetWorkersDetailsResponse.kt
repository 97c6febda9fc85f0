/*
 * Maps a worker-details JSON response into the domain WorkerDetails model. Gson fills the fields
 * through the SerializedName keys, and toWorkerDetails turns the two millisecond counts into
 * Durations.
 */
package ai.moises.survey.data.remote.model.batch

import ai.moises.survey.domain.model.WorkerDetails
import com.google.gson.annotations.SerializedName
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Most JSON keys differ from the property names, so they are mapped through SerializedName;
 * responses has no annotation and is read from the key "responses".
 */
data class GetWorkersDetailsResponse(
    val responses: Int,
    @SerializedName("total_play_time_ms")
    val totalPlayTimeMs: Long,
    @SerializedName("media_duration_answered_ms")
    val mediaDurationMs: Long,
    @SerializedName("qualification_score")
    val qualificationScore: Float?,
    @SerializedName("control_score")
    val controlScore: Float?,
    @SerializedName("tasks_remaining")
    val tasksRemaining: Int,

    @SerializedName("user_email")
    val userEmail: String,
    @SerializedName("user_name")
    val userName: String,
    @SerializedName("is_user_deleted")
    val userDeleted: Boolean
) {
    /**
     * Arguments are positional, so their order must match the WorkerDetails constructor; the null
     * scores pass through unchanged, and 1500 ms becomes 1.5 seconds.
     */
    fun toWorkerDetails() = WorkerDetails(
        this.responses,
        this.totalPlayTimeMs.toDuration(DurationUnit.MILLISECONDS),
        this.mediaDurationMs.toDuration(DurationUnit.MILLISECONDS),
        this.qualificationScore,
        this.controlScore,
        this.tasksRemaining,
        this.userEmail,
        this.userName,
        this.userDeleted
    )
}
