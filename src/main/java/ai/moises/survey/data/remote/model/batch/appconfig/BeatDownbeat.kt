/*
 * Settings for the query's audio event marker, read from the JSON key audio_event_marker rather
 * than beat_downbeat.
 */
package ai.moises.survey.data.remote.model.batch.appconfig

import com.google.gson.annotations.SerializedName

data class BeatDownbeat(
    val flag: Boolean = false,
    @SerializedName("left_tag") val leftTag: String?,
    @SerializedName("right_tag") val rightTag: String?,
    @SerializedName("warm_up_time") val warmUpTime: Int,
    val labels: List<String>?
)
