/*
 * Holds a school record of twelve fields and makes it Parcelable, writing them in declaration
 * order and reading them back through the Parcel constructor in that same order; CREATOR is how
 * Android rebuilds single instances and arrays.
 */
package com.solsavio.paintboard.repository.pojo

import android.os.Parcel
import android.os.Parcelable

data class School(
    val id: Int,
    val pk: Int,
    val name: String,
    val prefix: String?,
    val number: String?,
    val finance_number: String?,
    val business_licence: String?,
    val important_level: Int,
    val parent_id: Int,
    val area1_id: Int,
    val area2_id: Int,
    val area3_id: Int,
) : Parcelable {
    /**
     * Reads must match the writeToParcel sequence; name is forced non-null, so a parcel holding
     * null there throws, while the four other strings may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    /**
     * This field order is the parcel layout; reordering or adding a field needs the same change in
     * the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(pk)
        parcel.writeString(name)
        parcel.writeString(prefix)
        parcel.writeString(number)
        parcel.writeString(finance_number)
        parcel.writeString(business_licence)
        parcel.writeInt(important_level)
        parcel.writeInt(parent_id)
        parcel.writeInt(area1_id)
        parcel.writeInt(area2_id)
        parcel.writeInt(area3_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<School> {
        override fun createFromParcel(parcel: Parcel): School {
            return School(parcel)
        }

        override fun newArray(size: Int): Array<School?> {
            return arrayOfNulls(size)
        }
    }
}
