/*
 * Turns a report category read from the network into its local storage entity, with slug and name
 * unchanged.
 */
package ai.moises.survey.data.remote.model.task

import ai.moises.survey.data.local.model.ReportCategoryEntity

data class ReportCategory(val slug: String, val name: String) {
    fun toEntity(): ReportCategoryEntity =
        ReportCategoryEntity(
            slug = slug,
            name = name
        )
}
