/*
 * Holds one batch id in a class that kotlinx.serialization can encode and decode.
 */
package ai.moises.survey.ui.screens.task.review

import kotlinx.serialization.Serializable

@Serializable
data class ReviewManager(val batchId: String)
