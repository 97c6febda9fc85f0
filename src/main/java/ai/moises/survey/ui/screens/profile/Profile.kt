/*
 * Serializable singleton with no fields, so its encoded form carries no data.
 */
package ai.moises.survey.ui.screens.profile

import kotlinx.serialization.Serializable

@Serializable
object Profile
