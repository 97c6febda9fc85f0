package ai.moises.survey.data.local

import ai.moises.survey.R
import ai.moises.survey.domain.model.Skill

/**
 * Entries are found by these string keys. mapOf keeps insertion order, so iterating follows the
 * order written here. Every entry has levels set to null, and drawableValue holds a resource id.
 */
val skillsList = mapOf(
        "listener_only" to Skill(
            name = "Listener Only",
            levels = null,
            drawableValue = R.drawable.ic_denoiser
        ),
        "vocals" to Skill(
            name = "Vocals",
            levels = null,
            drawableValue = R.drawable.ic_vocals
        ),
        "drums_percussion" to Skill(
            name = "Drums/Percussion",
            levels = null,
            drawableValue = R.drawable.ic_drums_2
        ),
        "keys" to Skill(
            name = "Keys",
            levels = null,
            drawableValue = R.drawable.ic_piano
        ),
        "strings" to Skill(
            name = "Strings",
            levels = null,
            drawableValue = R.drawable.ic_strings
        ),
        "bass" to Skill(
            name = "Bass",
            levels = null,
            drawableValue = R.drawable.ic_bass
        ),
        "guitar" to Skill(
            name = "Guitar",
            levels = null,
            drawableValue = R.drawable.ic_guitar
        ),
        "woodwind_or_brass" to Skill(
            name = "Woodwind or Brass",
            levels = null,
            drawableValue = R.drawable.brass
        ),
        "arranger" to Skill(
            name = "Arranger",
            levels = null,
            drawableValue = R.drawable.ic_song_key_2
        ),
        "producer" to Skill(
            name = "Producer",
            levels = null,
            drawableValue = R.drawable.ic_mastering
        ),
        "audio_engineer" to Skill(
            name = "Audio Engineer",
            levels = null,
            drawableValue = R.drawable.ic_sliders
        )
)
