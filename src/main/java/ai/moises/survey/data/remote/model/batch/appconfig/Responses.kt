/*
 * Holds task progress counts read from JSON, with SerializedName mapping each snake_case key onto
 * its property.
 */
package ai.moises.survey.data.remote.model.batch.appconfig

import com.google.gson.annotations.SerializedName

data class Responses(
    @SerializedName("total_tasks_answered") val totalTasksAnswered: Int,
    @SerializedName("total_tasks_available") val totalTasksAvailable: Int,
    @SerializedName("percentage_reached") val percentageReached: Int?,
    @SerializedName("percentage_remaining") val percentageRemaining: Int?,
    @SerializedName("task_position") val taskPosition: Int?
)
