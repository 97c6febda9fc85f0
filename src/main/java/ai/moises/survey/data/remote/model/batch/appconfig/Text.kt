/*
 * Holds an on/off flag with an optional title and optional marker.
 */
package ai.moises.survey.data.remote.model.batch.appconfig

data class Text(
    val flag: Boolean = false,
    val optional: Boolean?,
    val title: String?
)
