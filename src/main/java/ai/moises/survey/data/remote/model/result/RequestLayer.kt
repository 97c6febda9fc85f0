/*
 * Holds a named layer with its time intervals and parcels it as the name, an interval count, then
 * each interval written inline; createFromParcel reads them back in that order.
 */
package ai.moises.survey.data.remote.model.result

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class RequestLayer(
    val name: String,
    @SerializedName(value = "time_interval")
    val timeIntervals: List<RequestSection>
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)
        dest.writeInt(this.timeIntervals.size)
        this.timeIntervals.forEach { it.writeToParcel(dest, flags) }
    }

    companion object CREATOR : Parcelable.Creator<RequestLayer> {
        override fun createFromParcel(parcel: Parcel): RequestLayer {
            val name = parcel.readString()
            val intervals = ArrayList<RequestSection>()
            for (i in 1..parcel.readInt()) {
                // parcelableCreator fetches the CREATOR of RequestSection, which is needed because
                // the intervals were written without class information.
                intervals.add(parcelableCreator<RequestSection>().createFromParcel(parcel))
            }

            // The name was written from a non-null property, so the !! holds for Parcels produced
            // by writeToParcel.
            return RequestLayer(
                name!!,
                intervals
            )
        }

        override fun newArray(size: Int): Array<RequestLayer?> = arrayOfNulls(size)

    }
}
