/*
 * Parcelable instruction content read from JSON by Gson, where isUrl flags whether content holds a
 * URL.
 */
package ai.moises.survey.data.remote.model.batch

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class InstructionsInfo(
    @SerializedName("is_url")
    val isUrl: Boolean,
    val content: String
) : Parcelable
