/*
 * Reads the id that the server assigns to a submitted report.
 */
package ai.moises.survey.data.remote.model.task

import com.google.gson.annotations.SerializedName

data class ReportTaskResponse(
    @SerializedName("report_id")
    val reportId: String
)
