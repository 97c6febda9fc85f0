/*
 * Holds a Gson-parsed user statistics response and turns it into the domain UserStats. toUserStats
 * maps each nested batch, then the totals, converting every millisecond count to a Duration and
 * passing counts and the nullable score through.
 */
package ai.moises.survey.data.remote.model.user

import ai.moises.survey.domain.model.UserBatchStats
import ai.moises.survey.domain.model.UserStats
import com.google.gson.annotations.SerializedName
import kotlin.time.Duration.Companion.milliseconds

data class GetUserStatsResponse(
    @SerializedName("daily_average_play_time_ms") val dailyAveragePlayTimeMs: Long,
    @SerializedName("experiments_stats") val batchesStats: List<RemoteBatchStats>,
    @SerializedName("total_play_time_ms") val totalPlayTimeMs: Long,
    @SerializedName("total_responses") val totalResponses: Int,
    @SerializedName("media_duration_answered_ms") val mediaDurationAnsweredMs: Long,
    @SerializedName("control_score_average") val score: Float?,
) {
    fun toUserStats(): UserStats {
        // Positional arguments must follow the UserBatchStats constructor order; for example 90000
        // ms becomes a Duration of 1m 30s.
        val batches = batchesStats.map {
            UserBatchStats(
                it.id,
                it.name,
                it.playTimeMs.milliseconds,
                it.mediaDurationMS.milliseconds,
                it.totalResponses,
                it.score,
            )
        }

        // An empty batch list gives an empty batches list.
        return UserStats(
            dailyAveragePlayTimeMs.milliseconds,
            batches,
            totalPlayTimeMs.milliseconds,
            totalResponses,
            mediaDurationAnsweredMs.milliseconds,
            score,
        )
    }
}
