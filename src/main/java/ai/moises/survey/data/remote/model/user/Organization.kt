/*
 * Gson model of one organization entry, keyed by organization_id in JSON.
 */
package ai.moises.survey.data.remote.model.user

import com.google.gson.annotations.SerializedName

data class Organization(
    @SerializedName("organization_id") val id: String,
    val role: String,
    val name: String,
    val slug: String,
)
