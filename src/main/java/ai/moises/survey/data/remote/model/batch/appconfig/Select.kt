/*
 * Holds an on/off flag with an optional type and value list.
 */
package ai.moises.survey.data.remote.model.batch.appconfig

data class Select(
    val flag: Boolean = false,
    val type: String?,
    val values: List<String>?
)
