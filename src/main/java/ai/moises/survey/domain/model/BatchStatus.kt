/*
 * Statuses of a batch; Gson reads and writes each as its lowercase JSON string.
 */
package ai.moises.survey.domain.model

import com.google.gson.annotations.SerializedName

enum class BatchStatus {
    @SerializedName("active")
    ACTIVE,

    @SerializedName("completed")
    COMPLETED,

    @SerializedName("expired")
    EXPIRED,

    @SerializedName("preview")
    PREVIEW
}
