/*
 * Review states of a position; Gson matches each constant to the JSON string in its annotation.
 */
package ai.moises.survey.data.remote.model.task

import com.google.gson.annotations.SerializedName

enum class ReviewStatus {
    @SerializedName("reviewed")
    REVIEWED,

    @SerializedName("pending")
    PENDING,

    @SerializedName("waiting_for_update")
    WAITING_FOR_UPDATE,

    @SerializedName("is_control")
    CONTROL,

    @SerializedName("is_qualification")
    QUALIFICATION
}
