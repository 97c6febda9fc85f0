/*
 * Holds one task's data as an immutable value, with its query details nested in TaskQueryInfo.
 */
package ai.moises.survey.domain.model

import ai.moises.survey.data.remote.model.task.UrlObject

/**
 * Equality and copy cover all eleven properties; only comment, updateResultId and taskReviewInfo
 * may be null.
 */
data class Task(
    val id: String,
    val urlList: List<UrlObject>,
    val urlReference: String,
    val title: String,
    val nSubmitted: Int,
    val totalTasksAvailable: Int,
    val taskQueryInfo: TaskQueryInfo,
    val comment: String?,
    val updateResultId: String?,
    val taskReviewInfo: TaskReviewInfo?,
    val position: Int,
)
