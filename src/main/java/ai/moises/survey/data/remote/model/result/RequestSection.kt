/*
 * Parcelable start/end pair, so a section can travel through Android bundles.
 */
package ai.moises.survey.data.remote.model.result

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RequestSection(
    val start: Float,
    val end: Float,
) : Parcelable
