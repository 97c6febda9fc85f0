/*
 * Holds one marker as a type string and a float time, and parcels them as a string then a float,
 * the order createFromParcel reads them in.
 */
package ai.moises.survey.data.remote.model.result

import android.os.Parcel
import android.os.Parcelable

data class RequestBeatMark(
    val type: String,
    val time: Float
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.type)
        dest.writeFloat(this.time)
    }

    companion object CREATOR : Parcelable.Creator<RequestBeatMark> {
        override fun createFromParcel(parcel: Parcel): RequestBeatMark {
            // The !! relies on writeToParcel having written a non-null type.
            return RequestBeatMark(
                parcel.readString()!!,
                parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<RequestBeatMark?> = arrayOfNulls(size)
    }
}
