/*
 * Groups the query details of a task into one immutable value, with each field nullable so any
 * subset can be set.
 */
package ai.moises.survey.domain.model

import ai.moises.survey.data.remote.model.result.QueryAudioMushra
import ai.moises.survey.data.remote.model.result.QueryBeatDownbeat
import ai.moises.survey.data.remote.model.result.QueryMultiStemCuration
import ai.moises.survey.data.remote.model.result.QuerySections

/**
 * Holds nine nullable properties: plain strings, remote result models and two lists, so callers
 * must null-check each field before use.
 */
data class TaskQueryInfo(
    val queryAudioId: String?,
    val queryAudioMushra: QueryAudioMushra?,
    val queryText: String?,
    val querySelect: String?,
    val queryBeatDownbeat: QueryBeatDownbeat?,
    val querySections: QuerySections?,
    val queryDAW: QueryMultiStemCuration?,
    val queryLyricsAlignment: List<LyricsPhrase>?,
    val stemList: List<Stem>?
)
