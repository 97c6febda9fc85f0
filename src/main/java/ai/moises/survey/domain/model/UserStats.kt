/*
 * Combines a user's overall play time, daily average, responses, media duration and nullable score
 * with a list of per-batch figures.
 */
package ai.moises.survey.domain.model

import kotlin.time.Duration

data class UserStats(

    val dailyAveragePlayTime: Duration,
    val batchesStats: List<UserBatchStats>,
    val totalPlayTime: Duration,
    val totalResponses: Int,
    val mediaDuration: Duration,
    val score: Float?,

)
