package ai.moises.survey.data.local

import ai.moises.survey.R
import ai.moises.survey.domain.model.Skill

/**
 * Entries are found by these string keys. mapOf keeps insertion order, so iterating follows the
 * order written here. Every entry has its level set to null, and icon holds a resource id.
 */
val skillsList = mapOf(
        "listener_only" to Skill(
            name = "Listener Only",
            level = null,
            icon = R.drawable.ic_denoiser
        ),
        "vocals" to Skill(
            name = "Vocals",
            level = null,
            icon = R.drawable.ic_vocals
        ),
        "drums_percussion" to Skill(
            name = "Drums/Percussion",
            level = null,
            icon = R.drawable.ic_drums_2
        ),
        "keys" to Skill(
            name = "Keys",
            level = null,
            icon = R.drawable.ic_piano
        ),
        "strings" to Skill(
            name = "Strings",
            level = null,
            icon = R.drawable.ic_strings
        ),
        "bass" to Skill(
            name = "Bass",
            level = null,
            icon = R.drawable.ic_bass
        ),
        "guitar" to Skill(
            name = "Guitar",
            level = null,
            icon = R.drawable.ic_guitar
        ),
        "woodwind_or_brass" to Skill(
            name = "Woodwind or Brass",
            level = null,
            icon = R.drawable.brass
        ),
        "arranger" to Skill(
            name = "Arranger",
            level = null,
            icon = R.drawable.ic_song_key_2
        ),
        "producer" to Skill(
            name = "Producer",
            level = null,
            icon = R.drawable.ic_mastering
        ),
        "audio_engineer" to Skill(
            name = "Audio Engineer",
            level = null,
            icon = R.drawable.ic_sliders
        )
)
