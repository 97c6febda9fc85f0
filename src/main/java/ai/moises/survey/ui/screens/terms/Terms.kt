/*
 * Serializable object with no properties, defined for the terms screen.
 */
package ai.moises.survey.ui.screens.terms

import kotlinx.serialization.Serializable

@Serializable object Terms
