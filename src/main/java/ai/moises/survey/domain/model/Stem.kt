/*
 * Parcelize lets a stem's URL, id and tags travel through Bundles.
 */
package ai.moises.survey.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Stem(val url:String, val id:String, val tags: List<String>): Parcelable
