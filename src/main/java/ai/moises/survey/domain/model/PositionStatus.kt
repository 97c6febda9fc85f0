/*
 * Ties a position number to its review status and reported flag.
 */
package ai.moises.survey.domain.model

import ai.moises.survey.data.remote.model.task.ReviewStatus

data class PositionStatus(val position:Int, val status: ReviewStatus, val reported:Boolean)
