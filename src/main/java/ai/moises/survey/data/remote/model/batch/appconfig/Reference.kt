/*
 * Reference title and type pair, read from JSON keys of the same names.
 */
package ai.moises.survey.data.remote.model.batch.appconfig

data class Reference(
    val title: String,
    val type: String
)
