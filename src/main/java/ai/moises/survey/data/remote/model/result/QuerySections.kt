/*
 * Wraps a list of named layers of time intervals and parcels it as a layer count followed by each
 * layer's own fields.
 */
package ai.moises.survey.data.remote.model.result

import android.os.Parcel
import android.os.Parcelable

data class QuerySections(
    val sections: List<RequestLayer>
) : Parcelable {

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.sections.size)
        this.sections.forEach { it.writeToParcel(dest, flags) }
    }

    companion object CREATOR : Parcelable.Creator<QuerySections> {
        override fun createFromParcel(parcel: Parcel): QuerySections {
            val sections = ArrayList<RequestLayer>()
            // This must read exactly as many layers as writeToParcel wrote; an empty list writes 0
            // and reads none.
            for (i in 1..parcel.readInt()) {
                sections.add(RequestLayer.createFromParcel(parcel))
            }
            return QuerySections(sections)
        }

        override fun newArray(size: Int): Array<QuerySections?> = arrayOfNulls(size)
    }
}
