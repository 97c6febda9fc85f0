/*
 * Serializable value holding one flag: whether skills are present.
 */
package ai.moises.survey.ui.screens.profile.skills

import kotlinx.serialization.Serializable

@Serializable
data class Skills(
    val hasSkills: Boolean,
)
