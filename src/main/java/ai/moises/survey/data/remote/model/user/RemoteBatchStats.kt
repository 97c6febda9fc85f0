/*
 * Gson model of one batch's statistics from the experiments_stats list; times are raw milliseconds
 * and the score may be null.
 */
package ai.moises.survey.data.remote.model.user

import com.google.gson.annotations.SerializedName

data class RemoteBatchStats(
    val id: String,
    val name: String,
    @SerializedName("play_time") val playTimeMs: Long,
    @SerializedName("media_duration_answered") val mediaDurationMS: Long,
    @SerializedName("total_responses") val totalResponses: Int,
    @SerializedName("control_score_average") val score: Float?,
)
