/*
 * Room row for the report_category table, keyed by slug, for report categories kept locally.
 */
package ai.moises.survey.data.local.model

import ai.moises.survey.data.remote.model.task.ReportCategory
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "report_category")
data class ReportCategoryEntity(
    @PrimaryKey
    val slug: String,
    val name: String,
) {
    /**
     * Maps back to the remote ReportCategory model, not to a domain type.
     */
    fun toReportCategory() = ReportCategory(
        slug = slug,
        name = name
    )
}
