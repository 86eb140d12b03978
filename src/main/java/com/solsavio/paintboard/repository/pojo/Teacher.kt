/*
 * Flattens a teacher into a Parcel as int, string, string, int; the nullable nickname and avatar
 * travel as null strings. Reordering one side alone swaps the fields read back.
 */
package com.solsavio.paintboard.repository.pojo

import android.os.Parcel
import android.os.Parcelable

/**
 * A teacher offered for a time slot. writeToParcel and createFromParcel use the same field order.
 */
data class Teacher(
    val id: Int,
    val nickname: String?,
    val avatar: String?,
    val gender: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(nickname)
        parcel.writeString(avatar)
        parcel.writeInt(gender)
    }

    /**
     * No file descriptors are written, so the flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Teacher> {
        override fun createFromParcel(parcel: Parcel): Teacher {
            return Teacher(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<Teacher?> {
            return arrayOfNulls(size)
        }
    }
}
