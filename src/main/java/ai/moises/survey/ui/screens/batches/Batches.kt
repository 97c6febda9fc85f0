/*
 * Serializable singleton with no fields; like BatchEnd, its type carries meaning.
 */
package ai.moises.survey.ui.screens.batches

import kotlinx.serialization.Serializable

@Serializable
object Batches
