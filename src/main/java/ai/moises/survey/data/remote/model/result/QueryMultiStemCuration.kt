/*
 * Wraps a list of curated stems and parcels it as a count followed by each stem written inline,
 * which createFromParcel rebuilds by calling the stem creator that many times.
 */
package ai.moises.survey.data.remote.model.result

import android.os.Parcel
import android.os.Parcelable

data class QueryMultiStemCuration(
    val stems: List<QueryStem>
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.stems.size)
        // Stems are written without a class name, so reading must call QueryStem's creator
        // directly.
        this.stems.forEach { it.writeToParcel(dest, flags) }
    }

    companion object CREATOR : Parcelable.Creator<QueryMultiStemCuration> {
        override fun createFromParcel(parcel: Parcel): QueryMultiStemCuration {
            val stems = ArrayList<QueryStem>()
            for (i in 1..parcel.readInt()) {
                stems.add(QueryStem.createFromParcel(parcel))
            }
            return QueryMultiStemCuration(stems)
        }

        override fun newArray(size: Int): Array<QueryMultiStemCuration?> = arrayOfNulls(size)
    }
}
