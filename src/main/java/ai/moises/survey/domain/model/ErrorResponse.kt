/*
 * Carries an error detail message, which may be null.
 */
package ai.moises.survey.domain.model

data class ErrorResponse(val detail:String?)
