/*
 * Gson response telling whether the headphones check should be skipped.
 */
package ai.moises.survey.data.remote.model.user

import com.google.gson.annotations.SerializedName

data class SkipHeadphonesCheckResponse(
    @SerializedName("skip_headphones_check") val skip: Boolean,
)
