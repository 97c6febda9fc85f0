/*
 * Maps a task payload read by Gson into the domain Task model. GetTaskResponse holds the raw
 * fields under their wire keys, many of them nullable. toTask is the only conversion step. It
 * fills gaps with defaults and nests the query, review and report parts. The review part is built
 * only when a reference result id is present.
 */
package ai.moises.survey.data.remote.model.task

import ai.moises.survey.data.remote.model.batch.appconfig.Responses
import ai.moises.survey.data.remote.model.result.QueryAudioMushra
import ai.moises.survey.data.remote.model.result.QueryBeatDownbeat
import ai.moises.survey.data.remote.model.result.QueryMultiStemCuration
import ai.moises.survey.data.remote.model.result.QuerySections
import ai.moises.survey.domain.model.LyricsPhrase
import ai.moises.survey.domain.model.Stem
import ai.moises.survey.domain.model.Task
import ai.moises.survey.domain.model.TaskQueryInfo
import ai.moises.survey.domain.model.TaskReport
import ai.moises.survey.domain.model.TaskReviewInfo

import com.google.gson.annotations.SerializedName

/**
 * SerializedName binds each property to its JSON key, so a rename in Kotlin keeps the wire format,
 * as with "experiment_id" feeding batchId.
 */
data class GetTaskResponse(
    @SerializedName("experiment_id") val batchId: String,
    val id: String,
    @SerializedName("url_list") val urlList: List<UrlObject>?,
    @SerializedName("url_reference") val urlReference: String?,
    val title: String,
    @SerializedName("completion_progress") val responses: Responses?,

    @SerializedName("query_audio_file_id") val queryAudioId: String?,
    @SerializedName("query_audio_mushra") val queryAudioMushra: QueryAudioMushra?,
    @SerializedName("query_text") val queryText: String?,
    @SerializedName("query_lyrics_alignment") val queryLyricsAlignment: List<LyricsPhrase>?,
    @SerializedName("query_select") val querySelect: String?,
    @SerializedName("query_audio_event_marker") val queryBeatDownbeat: QueryBeatDownbeat?,
    @SerializedName("query_sections") val querySections: QuerySections?,
    @SerializedName("query_multi_stem_curation") val queryMultiStemCuration: QueryMultiStemCuration?,

    @SerializedName("result_reference_id") val resultReferenceId: String?,
    @SerializedName("evaluator") val worker: String?,
    val position: Int?,
    @SerializedName("total_results") val totalResponses: Int?,
    @SerializedName("is_audited") val reviewed: Boolean?,
    @SerializedName("waiting_for_update") val waitingForUpdate: Boolean,
    @SerializedName("result_id_to_update") val resultIdUpdate: String?,

    val comment: String?,

    @SerializedName("stem_list") val stemList: List<RemoteStem>?,
    @SerializedName("is_control") val control: Boolean?,
    @SerializedName("is_qualification") val qualification: Boolean?,

    @SerializedName("report_category") val reportCategory: String?,
    @SerializedName("report_comment") val reportComment: String?,
) {
    // Missing values become neutral defaults. With no completion_progress object, the answered
    // count, the available count and the task position all become 0, and a null url_list becomes
    // an empty list.
    fun toTask(): Task {
        // Arguments are positional, so their order must match the Task constructor. A null
        // stem_list stays null rather than becoming empty, while a stem's missing tags become an
        // empty list.
        return Task(
            id,
            urlList ?: listOf(),
            urlReference ?: "",
            title,
            responses?.totalTasksAnswered ?: 0,
            responses?.totalTasksAvailable ?: 0,
            TaskQueryInfo(
                queryAudioId,
                queryAudioMushra,
                queryText,
                querySelect,
                queryBeatDownbeat,
                querySections,
                queryMultiStemCuration,
                queryLyricsAlignment,
                stemList?.map { Stem(it.url, it.id, it.tags ?: listOf()) },
            ),
            comment,
            resultIdUpdate,
            resultReferenceId?.let {
                // This block runs only for a non-null result_reference_id. Without one, the review
                // info is null even if evaluator or position were sent.
                TaskReviewInfo(
                    it,
                    worker ?: "",
                    position ?: 0,
                    totalResponses ?: 0,
                    reviewed ?: false,
                    waitingForUpdate,
                    control ?: false,
                    qualification ?: false,
                    reportCategory?.let {
                        // A report exists only when report_category is set. Its comment defaults
                        // to "", and the third value is always "".
                        TaskReport(it, reportComment ?: "", "")
                    }
                )
            },
            responses?.taskPosition ?: 0,
        )
    }
}
