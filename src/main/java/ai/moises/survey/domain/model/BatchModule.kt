/*
 * Defines the set of module configurations a batch can carry, each Parcelable so it can be written
 * to and rebuilt from a Parcel. Every subclass writes its fields in writeToParcel, and its CREATOR
 * reads them back in exactly the same order. Adding, removing or reordering a field therefore
 * needs the matching change on both sides.
 */
package ai.moises.survey.domain.model

import ai.moises.survey.data.remote.model.batch.appconfig.TagNode
import ai.moises.survey.ui.composables.task.sections.LayerMode
import android.os.Parcel
import android.os.Parcelable

sealed class BatchModule : Parcelable {
    data class Audio(
        val isMushra: Boolean,
        val labels: List<String>
    ) : BatchModule() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Booleans are stored as an int, 1 for true and 0 for false; createFromParcel treats
            // any nonzero value as true.
            dest.writeInt(if (isMushra) 1 else 0)
            dest.writeStringList(labels)
        }

        companion object CREATOR : Parcelable.Creator<Audio> {
            override fun createFromParcel(parcel: Parcel): Audio {
                // createStringArrayList returns null only when a null list was written; labels is
                // non-null, so the !! holds for parcels made by writeToParcel.
                return Audio(parcel.readInt() != 0, parcel.createStringArrayList()!!)
            }

            override fun newArray(size: Int): Array<Audio?> = arrayOfNulls(size)
        }
    }

    data class BeatDownbeat(
        val leftTag: String,
        val rightTag: String,
        val warmUpTime: Int
    ) : BatchModule() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(leftTag)
            dest.writeString(rightTag)
            dest.writeInt(warmUpTime)
        }

        companion object CREATOR : Parcelable.Creator<BeatDownbeat> {
            override fun createFromParcel(parcel: Parcel): BeatDownbeat {
                // Reads follow write order: leftTag, rightTag, then warmUpTime. Swapping the two
                // string reads would silently swap the tags.
                return BeatDownbeat(parcel.readString()!!, parcel.readString()!!, parcel.readInt())
            }

            override fun newArray(size: Int): Array<BeatDownbeat?> = arrayOfNulls(size)
        }
    }

    data class Text(
        val title: String,
        val optional: Boolean,
    ) : BatchModule() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeInt(if (optional) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<Text> {
            override fun createFromParcel(parcel: Parcel): Text {
                return Text(parcel.readString()!!, parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<Text?> = arrayOfNulls(size)
        }
    }

    data class Sections(
        val layers: List<Pair<String, Boolean>>,
        val mode: LayerMode
    ) : BatchModule() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The count goes first because readSerializable has no end marker; createFromParcel
            // reads, say, 3 and then exactly three pairs.
            dest.writeInt(layers.size)
            // Each Pair is written with Java serialization, which Kotlin's Pair supports when both
            // values are serializable, as String and Boolean are.
            layers.forEach { dest.writeSerializable(it) }
            // The enum is stored by its name, so renaming a LayerMode constant makes valueOf throw
            // IllegalArgumentException for parcels written with the old name.
            dest.writeString(mode.name)
        }

        companion object CREATOR : Parcelable.Creator<Sections> {
            override fun createFromParcel(parcel: Parcel): Sections {
                val layersSize = parcel.readInt()
                val layers = mutableListOf<Pair<String, Boolean>>()
                repeat(layersSize) {
                    // readSerializable returns an untyped object, so this cast is unchecked and
                    // relies on writeToParcel having written only String and Boolean pairs.
                    @Suppress("UNCHECKED_CAST")
                    layers.add(parcel.readSerializable() as Pair<String, Boolean>)
                }
                return Sections(layers, LayerMode.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<Sections?> = arrayOfNulls(size)
        }
    }

    data class DAW(val availableTags: List<TagNode>) : BatchModule() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Uses the same length prefix as Sections, but each TagNode writes itself and is
            // rebuilt through TagNode.CREATOR, so TagNode's own write and read must stay in step.
            dest.writeInt(availableTags.size)
            availableTags.forEach { it.writeToParcel(dest, flags) }
        }

        companion object CREATOR : Parcelable.Creator<DAW> {
            override fun createFromParcel(parcel: Parcel): DAW {
                val size = parcel.readInt()
                val tags = mutableListOf<TagNode>()
                repeat(size) {
                    tags.add(TagNode.CREATOR.createFromParcel(parcel))
                }
                return DAW(tags)
            }

            override fun newArray(size: Int): Array<DAW?> = arrayOfNulls(size)
        }
    }

    data class Lyrics(
        val alignment: Boolean
    ) : BatchModule() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (alignment) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<Lyrics> {
            override fun createFromParcel(parcel: Parcel): Lyrics {
                return Lyrics(parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<Lyrics?> = arrayOfNulls(size)
        }
    }

    data class Select(
        val type: SelectType,
        val values: List<String>
    ) : BatchModule() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // SelectType is stored by name and restored with valueOf, which throws on a name that
            // no constant has.
            dest.writeString(type.name)
            dest.writeStringList(values)
        }

        companion object CREATOR : Parcelable.Creator<Select> {
            override fun createFromParcel(parcel: Parcel): Select =
                Select(SelectType.valueOf(parcel.readString()!!), parcel.createStringArrayList()!!)

            override fun newArray(size: Int): Array<Select?> = arrayOfNulls(size)
        }
    }
}
