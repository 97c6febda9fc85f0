/*
 * Makes an optional parent name and its child names parcelable, writing the parent string first
 * and then the list, and reading them back in that same order.
 */
package ai.moises.survey.data.remote.model.batch.appconfig

import android.os.Parcel
import android.os.Parcelable

data class TagsParent(
    val parent: String?,
    val children: List<String>
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(parent)
        parcel.writeStringList(children)
    }

    companion object CREATOR : Parcelable.Creator<TagsParent> {
        override fun createFromParcel(parcel: Parcel): TagsParent {
            return TagsParent(
                parent = parcel.readString(),
                children = parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<TagsParent?> {
            return arrayOfNulls(size)
        }
    }
}
