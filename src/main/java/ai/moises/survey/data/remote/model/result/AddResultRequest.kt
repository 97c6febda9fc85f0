/*
 * Describes the JSON body sent when a result is submitted; Gson writes each property under its
 * SerializedName key, or under its own name where none is given.
 */
package ai.moises.survey.data.remote.model.result

import ai.moises.survey.domain.model.LyricsPhrase
import com.google.gson.annotations.SerializedName

/**
 * Some wire names differ sharply from the property names: taskId goes out as comparison_id,
 * queryBeatDownbeat as query_audio_event_marker, and reviewBatch as audit_experiment. The four
 * optional query blocks default to null, and platform is android unless a caller passes another
 * value.
 */
data class AddResultRequest(
    @SerializedName("comparison_id")
    val taskId: String,
    val platform: String = "android",
    @SerializedName("n_of_switches")
    val nOfSwitches: Int,
    @SerializedName("play_time_ms")
    val playTime: Long,
    @SerializedName("query_audio_file_id")
    val queryAudioFileId: String?,
    @SerializedName("query_text")
    val queryText: String,
    @SerializedName("query_lyrics_alignment")
    val queryLyricsAlignment: List<LyricsPhrase>?,
    @SerializedName("query_select")
    val querySelect: String,
    @SerializedName("query_audio_event_marker")
    val queryBeatDownbeat: QueryBeatDownbeat? = null,
    @SerializedName("query_sections")
    val querySections: QuerySections? = null,
    @SerializedName("query_audio_mushra")
    val queryAudioMushra: QueryAudioMushra? = null,
    @SerializedName("query_multi_stem_curation")
    val queryMultiStemCuration: QueryMultiStemCuration? = null,
    val comments: String,
    @SerializedName("result_reference_id")
    val resultReferenceId: String?,
    @SerializedName("update_result_id")
    val updateResultId: String?,
    @SerializedName("audit_experiment")
    val reviewBatch: Boolean,
    @SerializedName("report_id")
    val reportId: String?
)
