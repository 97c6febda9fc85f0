/*
 * Holds a batch's descriptive details as a Parcelable value, so they can travel in a Bundle or
 * Intent.
 */
package ai.moises.survey.domain.model

import ai.moises.survey.data.remote.model.batch.Platforms
import android.os.Parcelable
import java.time.LocalDateTime
import kotlinx.parcelize.Parcelize

@Parcelize
data class BatchDetails(
    val description: String,
    val name: String,
    val organization: String,
    val platforms: Platforms,
    val totalTasks: Int,
    val responsesCount: Int,
    val type: String,
    val visibility: String,
    val workers: Int,
    val reviewEnabled: Boolean,
    val createdAt: LocalDateTime? = null,
    val deliveryRule: String
) : Parcelable
