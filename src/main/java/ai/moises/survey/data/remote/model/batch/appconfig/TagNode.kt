/*
 * Models a recursive tag tree that can be read from JSON and sent through an Android Parcel.
 * writeToParcel writes the tag, then each nullable field behind a presence marker, recursing into
 * child nodes. CREATOR.createFromParcel reads the fields back in exactly that order, so the two
 * methods must change together.
 */
package ai.moises.survey.data.remote.model.batch.appconfig

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TagNode(
    val tag: String,
    @SerializedName("subtags")
    val subTags: List<TagNode>?,
    val selectable: Boolean?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tag)
        // Nullable values are preceded by a 0/1 presence marker
        if (subTags == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count tells the reader how many nested nodes follow and sizes its list.
            parcel.writeInt(subTags.size)
            for (node in subTags) {
                node.writeToParcel(parcel, flags)
            }
        }
        if (selectable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (selectable) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<TagNode> {
        override fun createFromParcel(parcel: Parcel): TagNode {
            return TagNode(
                tag = parcel.readString()!!,
                subTags = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val list = ArrayList<TagNode>(size)
                    for (i in 0 until size) {
                        list.add(createFromParcel(parcel))
                    }
                    list
                },
                selectable = parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 }
            )
        }

        override fun newArray(size: Int): Array<TagNode?> {
            return arrayOfNulls(size)
        }
    }
}
