/*
 * Carries beat and downbeat markers, a time-signature string and an optional swing flag, named by
 * JSON keys through Gson, and writes them to a Parcel in the exact order createFromParcel reads
 * them back.
 */
package ai.moises.survey.data.remote.model.result

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class QueryBeatDownbeat(
    @SerializedName(value = "audio_event_markers")
    val beatsDownbeats: List<RequestBeatMark>,
    @SerializedName(value = "time_signatures")
    val timeSignatures: String?,
    @SerializedName(value = "has_swing")
    val hasSwing: Boolean?
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.beatsDownbeats.size)
        this.beatsDownbeats.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(this.timeSignatures)
        // A presence flag comes before the value so that null survives the round trip: null writes
        // 0, true writes 1 then 1, and false writes 1 then 0.
        dest.writeInt(hasSwing?.let { 1 } ?: run { 0 })
        hasSwing?.let { dest.writeInt(if (it) 1 else 0) }
    }

    companion object CREATOR : Parcelable.Creator<QueryBeatDownbeat> {
        override fun createFromParcel(parcel: Parcel): QueryBeatDownbeat {
            val beats = ArrayList<RequestBeatMark>()
            // A count of 0 gives the empty range 1..0, so no markers are read.
            for (i in 1..parcel.readInt()) {
                beats.add(RequestBeatMark.createFromParcel(parcel))
            }
            return QueryBeatDownbeat(
                beats,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<QueryBeatDownbeat?> = arrayOfNulls(size)
    }
}
