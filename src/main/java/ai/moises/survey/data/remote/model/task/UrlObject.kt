/*
 * An id and url pair, made Parcelable by hand.
 */
package ai.moises.survey.data.remote.model.task

import android.os.Parcel
import android.os.Parcelable

data class UrlObject(
    val id: String,
    val url: String
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Writes id, then url; createFromParcel must read them back in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(url)
    }

    class Creator : Parcelable.Creator<UrlObject> {
        /**
         * The !! throws if either string read back is null.
         */
        override fun createFromParcel(parcel: Parcel): UrlObject = UrlObject(
            id = parcel.readString()!!,
            url = parcel.readString()!!
        )

        override fun newArray(size: Int): Array<UrlObject?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UrlObject> = Creator()
    }
}
