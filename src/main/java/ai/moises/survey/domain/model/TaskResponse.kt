/*
 * Holds one user's answers to a survey task and turns them into the remote AddResultRequest.
 * toWriteResultRequest converts each optional answer kind to its request type only when that
 * answer is present, and sends null for the rest. Selection and time-signature lists are flattened
 * to comma-joined strings. Each call builds new request objects and changes no state, so no call
 * order is needed.
 */
package ai.moises.survey.domain.model

import ai.moises.survey.data.remote.model.result.AddResultRequest
import ai.moises.survey.data.remote.model.result.QueryAudioMushra
import ai.moises.survey.data.remote.model.result.QueryBeatDownbeat
import ai.moises.survey.data.remote.model.result.QueryMultiStemCuration
import ai.moises.survey.data.remote.model.result.QueryMushra
import ai.moises.survey.data.remote.model.result.QuerySections
import ai.moises.survey.data.remote.model.result.QueryStem
import ai.moises.survey.data.remote.model.result.RequestBeatMark
import ai.moises.survey.data.remote.model.result.RequestLayer
import ai.moises.survey.data.remote.model.result.RequestSection
import ai.moises.survey.ui.composables.task.beatdownbeat.HandleType
import ai.moises.survey.ui.screens.task.daw.DAWLayer
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

/**
 * Each nullable query field stands for an answer kind the task may not ask for, and it stays null
 * when unused.
 */
data class TaskResponse(
    val batchId: String,
    val taskId: String,
    val queryAudioFileId: String? = null,
    val nOfSwitches: Int = 0,
    val playTimeMs: Long,
    val queryText: String = "",
    val querySelect: List<String> = listOf(),
    val comments: String = "",
    val queryBeatDownbeat: BeatDownBeatInfo? = null,
    val querySections: Map<String, List<Pair<Float, Float>>>? = null,
    val queryMushra: List<Pair<String, Float>>? = null,
    val queryDAW: List<DAWLayer>? = null,
    val queryLyricsAlignment: List<LyricsPhrase>? = null,
    val resultReferenceId: String?,
    val updateResultId: String?,
    val review: Boolean,
    val reportId: String?
) {
    fun toWriteResultRequest(): AddResultRequest {
        // Time signatures are joined as numerator/denominator pairs, so [(4,4),(3,4)] becomes
        // "4/4,3/4", and an empty list gives an empty string.
        val queryBeatDownbeatRequest = queryBeatDownbeat?.let { info ->
            QueryBeatDownbeat(
                beatsDownbeats = info.beatMarks.map {
                    // The when has no else branch, so it must list every HandleType value for this
                    // to compile.
                    RequestBeatMark(
                        type = when (it.type) {
                            HandleType.BEAT -> "beat"
                            HandleType.DOWNBEAT -> "downbeat"
                        },
                        time = it.time
                    )
                },
                timeSignatures = info.timeSignatures.joinToString(separator = ",") {
                    "${it.first}/${it.second}"
                },
                hasSwing = info.hasSwing
            )
        }

        // Each map key becomes a layer name, and each Pair in its list is passed to RequestSection
        // in order, first then second.
        val querySectionsRequest = querySections?.let {
            QuerySections(
                it.map { map ->
                    RequestLayer(
                        map.key,
                        map.value.map { time ->
                            RequestSection(time.first, time.second)
                        }
                    )
                }
            )
        }

        // Scores are scaled to whole percentages and clamped: 0.756 becomes 75.6 and rounds to 76,
        // 1.2 becomes 120 and clamps to 100, and -0.1 becomes -10 and clamps to 0.
        val queryMushraRequest = queryMushra?.let {
            QueryAudioMushra(
                it.map { pair ->
                    QueryMushra(pair.first, ((pair.second * 100f).roundToInt()).coerceIn(0, 100))
                }
            )
        }

        // Each DAW layer's id, tags and leak flag become one QueryStem.
        val queryDAWRequest = queryDAW?.let {
            QueryMultiStemCuration(
                it.map { d ->
                    QueryStem(audioFileId = d.id, curatedTags = d.tags, hasLeaks = d.leak)
                }
            )
        }

        // review is sent as reviewBatch and playTimeMs as playTime, and an empty querySelect is
        // sent as an empty string.
        return AddResultRequest(
            taskId = taskId,
            queryAudioFileId = queryAudioFileId,
            queryText = queryText,
            querySelect = querySelect.joinToString(","),
            queryBeatDownbeat = queryBeatDownbeatRequest,
            querySections = querySectionsRequest,
            queryAudioMushra = queryMushraRequest,
            queryMultiStemCuration = queryDAWRequest,
            comments = comments,
            resultReferenceId = resultReferenceId,
            updateResultId = updateResultId,
            reviewBatch = review,
            reportId = reportId,
            nOfSwitches = nOfSwitches,
            playTime = playTimeMs,
            queryLyricsAlignment = queryLyricsAlignment
        )
    }
}
