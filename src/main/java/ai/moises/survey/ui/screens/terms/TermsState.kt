/*
 * Immutable terms screen state; the checkbox starts unchecked by default.
 */
package ai.moises.survey.ui.screens.terms

data class TermsState(val checked: Boolean = false)
