/*
 * Describes one stem by audio file id, curated tag strings and a leak flag, named by JSON keys
 * through Gson, and round-trips them through a Parcel in a fixed field order.
 */
package ai.moises.survey.data.remote.model.result

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class QueryStem(
    @SerializedName(value = "audio_file_id")
    val audioFileId: String,
    @SerializedName(value = "curated_tags")
    val curatedTags: List<String>,
    @SerializedName(value ="has_leaks")
    val hasLeaks: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.audioFileId)
        dest.writeStringList(this.curatedTags)
        // The flag is stored as an int, 1 for true and 0 for false, and reading treats any
        // non-zero value as true.
        dest.writeInt(if (this.hasLeaks) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<QueryStem> {
        override fun createFromParcel(parcel: Parcel): QueryStem {
            return QueryStem(
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<QueryStem?> = arrayOfNulls(size)
    }
}
