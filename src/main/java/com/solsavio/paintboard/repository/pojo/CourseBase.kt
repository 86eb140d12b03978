/*
 * Course record that can pass through Android Parcels: writeToParcel writes id, name, duration and
 * en_name in that order, and CREATOR reads them back in the same order.
 */
package com.solsavio.paintboard.repository.pojo

import android.os.Parcel
import android.os.Parcelable

data class CourseBase(
        val id: Int,
        val name: String,
        val duration: Int,
        val en_name: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(id)
            writeString(name)
            writeInt(duration)
            writeString(en_name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CourseBase> {
        override fun createFromParcel(parcel: Parcel): CourseBase {
            // Only name is forced with !!; en_name stays nullable, since writeString also accepts
            // a null value.
            return CourseBase(parcel.readInt(), parcel.readString()!!, parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<CourseBase?> {
            return arrayOfNulls(size)
        }
    }

}
