/*
 * Gson-mapped root of a batch's app configuration, holding the task title, the answer threshold
 * and the query and reference settings.
 */
package ai.moises.survey.data.remote.model.batch.appconfig

import com.google.gson.annotations.SerializedName

data class AppConfig(
    @SerializedName("comparison_title") val taskTitle: String,
    @SerializedName("min_answers") val minAnswers: Int,
    @SerializedName("audio_listening_percentage") val listeningPercentage: Int = 0,
    val query: Query,
    val reference: Reference
)
