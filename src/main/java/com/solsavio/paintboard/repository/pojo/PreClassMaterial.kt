/*
 * Carries one preview material entry as a Parcelable so it can move between Android components.
 * writeToParcel and CREATOR must handle fields in the same order, because a Parcel is read back in
 * sequence with no field names. Adding or reordering a field means changing both sides together.
 */
package com.solsavio.paintboard.repository.pojo

import android.os.Parcel
import android.os.Parcelable

/**
 * Description: 预习资料实体
 */
data class PreClassMaterial(
    val id: Int,
    val lesson_id: Int,
    val material_id: Int,
    val name: String,
    val file: String,
    val pages: Int,
    val size: Int?,
    val ext: String,
    val velmeren_id: String,
    val input_name: String,
    val preview_url: List<String>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(id)
            writeInt(lesson_id)
            writeInt(material_id)
            writeString(name)
            writeString(file)
            writeInt(pages)
            // A 1 or 0 marker comes before size so the reader knows whether another int follows;
            // size 2048 writes 1 then 2048, while null writes only 0.
            if (size != null) {
                writeInt(1)
                writeInt(size)
            } else {
                writeInt(0)
            }
            writeString(ext)
            writeString(velmeren_id)
            writeString(input_name)
            writeStringList(preview_url)
        }
    }

    companion object CREATOR : Parcelable.Creator<PreClassMaterial> {
        /**
         * Reads in write order; the marker int decides whether size takes a second int.
         */
        override fun createFromParcel(parcel: Parcel) = PreClassMaterial(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.createStringArrayList()!!
        )

        override fun newArray(size: Int): Array<PreClassMaterial?> {
            return arrayOfNulls(size)
        }
    }
}
