/*
 * Turns a batch payload that Gson has read from JSON into the domain Batch. toBatch reads the
 * query part of appConfig and adds one BatchModule for each feature whose flag is set. It then
 * picks the batch type from the type string, fills in defaults for missing progress figures and
 * turns the epoch-second timestamps into local date-times.
 */
package ai.moises.survey.data.remote.model.batch

import ai.moises.survey.data.remote.model.batch.appconfig.AppConfig
import ai.moises.survey.data.remote.model.batch.appconfig.Responses
import ai.moises.survey.data.remote.model.batch.appconfig.TagNode
import ai.moises.survey.domain.model.Batch
import ai.moises.survey.domain.model.BatchModule
import ai.moises.survey.domain.model.BatchStatus
import ai.moises.survey.domain.model.BatchType
import ai.moises.survey.domain.model.SelectType
import ai.moises.survey.ui.composables.task.sections.LayerMode
import ai.moises.survey.ui.util.toLocalDateTime
import com.google.gson.annotations.SerializedName
import java.time.Instant

data class GetBatchResponse(
    @SerializedName("comparison_title") val taskTitle: String,
    @SerializedName("created_at_timestamp") val createdAt: Long,
    val description: String,
    @SerializedName("instructions_info") val instructions: InstructionsInfo?,
    val id: String,
    val name: String,
    val type: String,
    @SerializedName("is_favorite") val favorite: Boolean,
    @SerializedName("app_config") val appConfig: AppConfig,
    @SerializedName("completion_progress") val responses: Responses,
    @SerializedName("is_colab") val colab: Boolean,
    @SerializedName("organization_name") val organizationName: String,
    val `private`: Boolean,
    @SerializedName("expiration_date_timestamp") val expirationDate: Long?,
    @SerializedName("capture_blocked") val captureBlocked: Boolean = false,
    @SerializedName("require_headphones") val requireHeadphones: Boolean,
    @SerializedName("is_admin") val isAdmin: Boolean,
    @SerializedName("results_to_update") val responsesToUpdate: Int,
    @SerializedName("batch_status") val batchStatus: BatchStatus,
) {
    /**
     * Builds the module list first, then copies the rest of the fields into Batch, converting the
     * ones whose units or types differ.
     */
    fun toBatch(): Batch {
        // Modules are added in a fixed order: audio, text, select, beat/downbeat, sections, DAW,
        // lyrics. Any number of flags can be set at once, so the list can be empty or hold several
        // modules.
        val modules = mutableListOf<BatchModule>()
        val query = appConfig.query

        if (query.audio.flag) {
            modules.add(
                BatchModule.Audio(
                    isMushra = query.audio.isMushra,
                    labels = query.audio.values ?: emptyList()
                )
            )
        }
        // A null optional counts as optional. Only an explicit false makes the text answer
        // required.
        if (query.text.flag) {
            modules.add(
                BatchModule.Text(
                    title = query.text.title.toString(),
                    optional = query.text.optional != false
                )
            )
        }
        // Only the exact string "multi" gives MULTI. Any other value, null included, gives SINGLE.
        if (query.select.flag) {
            modules.add(
                BatchModule.Select(
                    type = if (query.select.type == "multi") SelectType.MULTI else SelectType.SINGLE,
                    values = query.select.values ?: emptyList()
                )
            )
        }
        if (query.beatDownbeat.flag) {
            modules.add(
                BatchModule.BeatDownbeat(
                    leftTag = query.beatDownbeat.leftTag.toString(),
                    rightTag = query.beatDownbeat.rightTag.toString(),
                    warmUpTime = query.beatDownbeat.warmUpTime
                )
            )
        }
        // Each layer is paired with false as its starting state. With allowOverlap, sections can
        // be placed in FREE mode, otherwise they are CONTINUOUS.
        if(query.sections.flag) {
            modules.add(
                BatchModule.Sections(
                    layers = query.sections.layers.map { it to false },
                    mode = if (query.sections.allowOverlap) LayerMode.FREE else LayerMode.CONTINUOUS
                )
            )
        }
        if (query.multiStemCuration.flag) {
            // A missing tags tree still adds a DAW module, just with an empty node list.
            val daw: List<TagNode> = query.multiStemCuration.tagsTree?.toList() ?: emptyList()
            modules.add(
                BatchModule.DAW(daw)
            )
        }
        if (query.lyrics.flag) {
            modules.add(
                BatchModule.Lyrics(alignment = query.lyrics.isAlignment)
            )
        }
        // An unknown type string falls back to AudioComparison. The lyrics type reads the same
        // isAlignment flag as the Lyrics module, so the two agree. Missing progress becomes 0
        // reached and 100 remaining. listeningPercentage is scaled to a fraction, so 75 becomes
        // 0.75. Both timestamps are read as seconds since the epoch, not milliseconds, and a null
        // expiration stays null.
        return Batch(
            id = id,
            title = name,
            instructions = instructions,
            admin = isAdmin,
            batchModules = modules,
            batchType = when (type) {
                "audio_comparison" -> BatchType.AudioComparison
                "audio_event_marker" -> BatchType.BeatDownBeat
                "multi_stem_curation" -> BatchType.DAW
                "lyrics" -> if (appConfig.query.lyrics.isAlignment) BatchType.LyricsAlignment else BatchType.Lyrics
                "annotation" -> BatchType.Annotation
                "sections" -> BatchType.Sections
                else -> BatchType.AudioComparison
            },
            referenceTitle = appConfig.reference.title,
            answers = Pair(responses.percentageReached ?: 0, responses.percentageRemaining ?: 100),
            listeningPercent = appConfig.listeningPercentage / 100f,
            colab = colab,
            favorite = favorite,
            organization = organizationName,
            `private` = `private`,
            expirationDate = expirationDate?.let { Instant.ofEpochSecond(it).toLocalDateTime() },
            createdAt = Instant.ofEpochSecond(createdAt).toLocalDateTime(),
            captureBlocked = captureBlocked,
            requireHeadphones = requireHeadphones,
            resultsToUpdate = responsesToUpdate,
            status = batchStatus
        )
    }
}
