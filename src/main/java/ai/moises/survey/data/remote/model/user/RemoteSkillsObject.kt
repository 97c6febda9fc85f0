/*
 * Gson model of a user's skills plus a listener-only flag.
 */
package ai.moises.survey.data.remote.model.user

import com.google.gson.annotations.SerializedName

data class RemoteSkillsObject(
    @SerializedName("listener_only") val listenerOnly: Boolean,
    val skills: List<RemoteSkill>,
)
