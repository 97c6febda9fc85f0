/*
 * Serializable wrapper around a single batch ID string.
 */
package ai.moises.survey.ui.screens.batches.details

import kotlinx.serialization.Serializable

@Serializable
data class ReviewDetails(val batchId: String)
