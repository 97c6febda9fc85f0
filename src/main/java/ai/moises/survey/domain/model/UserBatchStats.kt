/*
 * Carries one batch's figures for a user, with play time and media duration as Kotlin Durations
 * and a score that may be null.
 */
package ai.moises.survey.domain.model

import android.os.Parcelable
import kotlin.time.Duration
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserBatchStats(

    val id: String,
    val name: String,
    val playTime: Duration,
    val mediaDuration: Duration,
    val totalResponses: Int,
    val score: Float?,

) : Parcelable
