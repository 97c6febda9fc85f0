/*
 * A field-less serializable singleton that kotlinx.serialization can encode and decode.
 */
package ai.moises.survey.ui.screens.login

import kotlinx.serialization.Serializable

@Serializable
object Login
