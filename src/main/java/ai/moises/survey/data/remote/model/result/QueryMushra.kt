/*
 * Pairs an audio file id with an integer percentage and parcels the two fields in a fixed order
 * that createFromParcel reads back the same way.
 */
package ai.moises.survey.data.remote.model.result

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class QueryMushra(
    @SerializedName(value = "audio_file_id")
    val audioFileId: String,
    val percentage: Int
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.audioFileId)
        dest.writeInt(this.percentage)
    }

    companion object CREATOR : Parcelable.Creator<QueryMushra> {
        override fun createFromParcel(parcel: Parcel): QueryMushra {
            // The id is non-null on write, so the !! relies on a Parcel produced by writeToParcel.
            return QueryMushra(
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<QueryMushra?> = arrayOfNulls(size)
    }
}
