/*
 * Describes a worker by id and name, with total and reviewed response counts and a deleted flag;
 * @Parcelize makes it Parcelable.
 */
package ai.moises.survey.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Worker(

    val id: String,
    val name: String,
    val totalResponses: Int,
    val reviewedResponses: Int,
    val deleted: Boolean,

) : Parcelable
