/*
 * Lyrics settings parsed from JSON; unlike the sibling sections, neither field has a default.
 */
package ai.moises.survey.data.remote.model.batch.appconfig

import com.google.gson.annotations.SerializedName

data class Lyrics(
    val flag: Boolean,
    @SerializedName("is_alignment") val isAlignment: Boolean
)
