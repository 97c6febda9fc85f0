/*
 * Holds a flag, layer names and an overlap switch, with allow_overlap mapped for Gson.
 */
package ai.moises.survey.data.remote.model.batch.appconfig

import com.google.gson.annotations.SerializedName

data class Sections(
    val flag: Boolean = false,
    val layers: List<String>,
    @SerializedName("allow_overlap") val allowOverlap: Boolean
)
