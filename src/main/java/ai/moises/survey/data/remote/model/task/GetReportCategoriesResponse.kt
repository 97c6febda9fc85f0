/*
 * Gson fills this response with a list of report categories plus one category read from the
 * automatically_reported_category JSON key.
 */
package ai.moises.survey.data.remote.model.task

import com.google.gson.annotations.SerializedName

data class GetReportCategoriesResponse(
    val categories: List<ReportCategory>,
    @SerializedName("automatically_reported_category")
    val automaticallyReportedCategory: ReportCategory,
)
