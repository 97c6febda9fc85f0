/*
 * Holds one invitation as Gson decodes it, mapping its snake_case JSON keys onto camelCase
 * properties.
 */
package ai.moises.survey.data.remote.model.invite

import com.google.gson.annotations.SerializedName

data class Invite(
    val expired: Boolean,
    @SerializedName("invite_code")
    val inviteCode: String,
    @SerializedName("organization_id")
    val organizationId: String,
    @SerializedName("organization_name")
    val organizationName: String,
    val role: String
)
