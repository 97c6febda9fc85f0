/*
 * Holds one response chosen for review: who gave it, its position among all responses, its review,
 * control and qualification flags, an optional report, and a workerId that callers may leave out.
 */
package ai.moises.survey.domain.model

data class TaskReviewInfo(

    val resultReferenceId: String,
    val worker: String,
    val position: Int,
    val totalResponses: Int,
    val reviewed: Boolean,
    val waitingForUpdate: Boolean,
    val control: Boolean,
    val qualification: Boolean,
    val taskReport: TaskReport?,
    val workerId: String = "",
)
