package ai.moises.survey.data.remote.model.batch.appconfig

import com.google.gson.annotations.SerializedName

/**
 * Groups the per-feature sections of a query, each parsed from its own JSON key.
 */
data class Query(
    val audio: Audio,
    val select: Select,
    val text: Text,
    @SerializedName("audio_event_marker") val beatDownbeat: BeatDownbeat,
    val sections: Sections,
    @SerializedName("multi_stem_curation") val multiStemCuration: MultiStemCuration,
    val lyrics: Lyrics
)
