/*
 * Parcelable pair of integers for android and ios, read by field name.
 */
package ai.moises.survey.data.remote.model.batch

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Platforms(
    val android: Int,
    val ios: Int
) : Parcelable
