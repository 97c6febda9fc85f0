/*
 * Holds a worker's statistics: response and remaining-task counts, play and media durations,
 * optional scores, identity and a deleted flag.
 */
package ai.moises.survey.domain.model

import kotlin.time.Duration

data class WorkerDetails (
    val responses: Int,
    val totalPlayTime: Duration,
    val mediaDuration: Duration,
    val qualificationScore: Float?,
    val controlScore: Float?,
    val tasksRemaining: Int,
    val userEmail: String,
    val userName: String,
    val deleted: Boolean,
)
