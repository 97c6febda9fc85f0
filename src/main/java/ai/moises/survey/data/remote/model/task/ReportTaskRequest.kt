/*
 * Body sent when reporting a task: a category, a comment and a Base64 screenshot.
 */
package ai.moises.survey.data.remote.model.task

import com.google.gson.annotations.SerializedName

data class ReportTaskRequest(
    @SerializedName("category")
    val category: String,
    @SerializedName("comment")
    val comment: String,
    @SerializedName("platform")
    val platform: String = "android",
    @SerializedName("print_screen_base_64")
    val printScreenBase64: String
)
