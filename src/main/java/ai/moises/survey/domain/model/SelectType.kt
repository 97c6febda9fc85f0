/*
 * Two selection kinds, SINGLE and MULTI, used as a plain enum.
 */
package ai.moises.survey.domain.model

enum class SelectType {
	SINGLE,
	MULTI
}
