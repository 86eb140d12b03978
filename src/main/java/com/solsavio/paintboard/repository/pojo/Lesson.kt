/*
 * Carries one lesson with its materials, pre-class videos and optional tags, filled by Gson and
 * passed between Android components as a Parcelable. writeToParcel lays the fields out in a fixed
 * order, and CREATOR.createFromParcel reads them back in exactly that order, so a field added on
 * one side must be added at the same position on the other. Nested Material, PreClassMaterial and
 * Tag objects are written and read through their own parcel methods within the same stream.
 */
package com.solsavio.paintboard.repository.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 每一课
 *
 */
data class Lesson(
    val description: String,
    val id: Int,
    @SerializedName(value = "materials", alternate = ["material"])
    val materials: List<Material>,//教案
    val pre_materials: List<PreClassMaterial>,//课前影片
    val name: String,
    @SerializedName(value = "ordered", alternate = ["order_base"])
    val ordered: Int,
    val tags: List<Tag>?
) : Parcelable {

    /**
     * Declared in the body, so it is neither written to the parcel nor part of the data class
     * equals, hashCode or copy; a lesson read back from a parcel starts unchecked.
     */
    var isChecked: Boolean = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.description)
        dest.writeInt(this.id)
        // Each list is written as its size followed by its elements, so the reader knows how many
        // nested objects to consume before the next field.
        dest.writeInt(this.materials.size)
        materials.forEach {
            it.writeToParcel(dest, 0)
        }
        dest.writeInt(this.pre_materials.size)
        pre_materials.forEach {
            it.writeToParcel(dest, 0)
        }
        dest.writeString(this.name)
        dest.writeInt(this.ordered)
        // Tags are nullable, so a 1 or 0 flag comes first; for example two materials, no pre-class
        // videos and null tags give description, id, 2, m1, m2, 0, name, ordered, 0.
        if (this.tags != null) {
            dest.writeInt(1)
            dest.writeInt(this.tags.size)
            this.tags?.forEach {
                it.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }

    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Lesson> {
            override fun newArray(size: Int): Array<Lesson?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): Lesson {
                val description: String? = source.readString()
                val id: Int = source.readInt()
                val size = source.readInt()
                val materials = ArrayList<Material>(size)
                var count = size
                while (count != 0) {
                    // Each element is read from the same stream, so Material's reader must consume
                    // exactly what its writer produced or every later field shifts.
                    materials.add(Material.CREATOR.createFromParcel(source))
                    count--
                }

                val preSize = source.readInt()
                val preList = ArrayList<PreClassMaterial>(preSize)
                var preCount = preSize
                while (preCount != 0) {
                    preList.add(PreClassMaterial.CREATOR.createFromParcel(source))
                    preCount--
                }
                val name = source.readString()
                val ordered = source.readInt()
                // A zero flag yields null tags, keeping null distinct from an empty list.
                var tags = kotlin.run {
                    val hasTags = source.readInt()
                    if (hasTags != 0) {
                        val tSize = source.readInt()
                        val tList = ArrayList<Tag>(tSize)
                        var tCount = tSize
                        while (tCount != 0) {
                            tList.add(Tag.CREATOR.createFromParcel(source))
                            tCount--
                        }
                        tList
                    } else {
                        null
                    }
                }


                // readString returns null for a null string, so a null description or name makes
                // the !! throw here.
                return Lesson(description!!, id, materials, preList, name!!, ordered, tags)
            }

        }
    }

    /**
     * Parcels its four fields as color, description, id, name, and its CREATOR reads them back in
     * that order, throwing on any null string.
     */
    data class Tag(
        val color: String,
        val description: String,
        val id: Int,
        val name: String
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.color)
            dest.writeString(this.description)
            dest.writeInt(this.id)
            dest.writeString(this.name)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Tag> {
                override fun newArray(size: Int): Array<Tag?> {
                    return arrayOfNulls(size)
                }

                override fun createFromParcel(source: Parcel): Tag {
                    val color = source.readString()
                    val description = source.readString()
                    val id = source.readInt();
                    val name = source.readString()
                    return Tag(color!!, description!!, id, name!!)
                }

            }
        }
    }


}
