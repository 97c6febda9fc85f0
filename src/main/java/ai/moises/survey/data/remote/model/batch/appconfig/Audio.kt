/*
 * Audio settings within a query, mapped from JSON by Gson.
 */
package ai.moises.survey.data.remote.model.batch.appconfig

import com.google.gson.annotations.SerializedName

data class Audio(
    val flag: Boolean = false,
    @SerializedName("is_mushra") val isMushra: Boolean = false,
    val values: List<String>?
)
