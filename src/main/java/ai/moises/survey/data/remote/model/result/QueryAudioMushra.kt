/*
 * Wraps a list of QueryMushra entries under the audio_mushra JSON key and makes it Parcelable by
 * hand.
 */
package ai.moises.survey.data.remote.model.result

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class QueryAudioMushra(
    @SerializedName("audio_mushra")
    val audioMushra: List<QueryMushra>
) : Parcelable {
    // Parcel layout: item count, then each item written in place without null markers
    constructor(parcel: Parcel) : this(List(parcel.readInt()) { QueryMushra.CREATOR.createFromParcel(parcel) }) {
    }

    /**
     * Writes in the same order the Parcel constructor reads, the size first and then each item, so
     * the two must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(audioMushra.size)
        for (mushra in audioMushra) {
            mushra.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QueryAudioMushra> {
        /**
         * Delegates to the secondary constructor, which reads the count and rebuilds that many
         * items through QueryMushra.CREATOR.
         */
        override fun createFromParcel(parcel: Parcel): QueryAudioMushra {
            return QueryAudioMushra(parcel)
        }

        override fun newArray(size: Int): Array<QueryAudioMushra?> {
            return arrayOfNulls(size)
        }
    }
}
