/*
 * Carries a stem's id, url and tags; tags may be null when absent.
 */
package ai.moises.survey.data.remote.model.task

data class RemoteStem(
    val url: String,
    val id: String,
    val tags: List<String>?
)
