/*
 * Serializable navigation route carrying the task and batch ids that DefaultTaskViewModel decodes.
 */
package ai.moises.survey.ui.screens.task

import kotlinx.serialization.Serializable

@Serializable
data class DefaultTask(
    val taskId: String,
    val batchId: String
)
