/*
 * Turns a batch-details JSON payload, parsed by Gson, into the domain BatchDetails model. Gson
 * fills the fields, and toBatchDetails then hands each one across unchanged.
 */
package ai.moises.survey.data.remote.model.batch

import ai.moises.survey.domain.model.BatchDetails
import com.google.gson.annotations.SerializedName

/**
 * The SerializedName keys bind snake_case JSON names to these properties, so "batch_tasks" fills
 * totalTasks and "total_responses_current_results_count" fills responsesCount.
 */
data class GetBatchDetailsResponse(
    val description: String,
    val name: String,
    val organization: String,
    val platforms: Platforms,
    @SerializedName("batch_tasks") val totalTasks: Int,
    @SerializedName("total_responses_current_results_count") val responsesCount: Int,
    val type: String,
    val visibility: String,
    val workers: Int,
    @SerializedName("review_enabled") val reviewEnabled: Boolean,
    @SerializedName("delivery_rule") val deliveryRule: String
) {

    /**
     * Arguments are passed by name, so their order here need not match BatchDetails; the same
     * platforms object is passed through.
     */
    fun toBatchDetails(): BatchDetails =
        BatchDetails(
            description = description,
            name = name,
            organization = organization,
            platforms = platforms,
            totalTasks = totalTasks,
            type = type,
            visibility = visibility,
            workers = workers,
            reviewEnabled = reviewEnabled,
            deliveryRule = deliveryRule,
            responsesCount = responsesCount
        )
}
