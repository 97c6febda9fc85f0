package ai.moises.survey.domain.model

import ai.moises.survey.data.remote.model.task.ReportTaskRequest

data class TaskReport(
    val category: String,
    val comment: String,
    val printScreenBase64: String,
) {
    /**
     * Passes printScreenBase64 on to the request; category and comment pass through
     * unchanged.
     */
    fun toReportTaskRequest(): ReportTaskRequest {
        // The third request parameter keeps its default value
        return ReportTaskRequest(
            category = category,
            comment = comment,
            printScreenBase64 = printScreenBase64)
    }
}
