/*
 * Declares a memberless singleton that kotlinx.serialization can encode, with no fields.
 */
package ai.moises.survey.ui.screens.profile.statistics

import kotlinx.serialization.Serializable

@Serializable
public object Statistics
