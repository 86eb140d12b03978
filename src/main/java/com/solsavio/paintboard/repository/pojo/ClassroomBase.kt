/*
 * Classroom record that can pass through Android Parcels: writeToParcel writes the four fields in
 * declaration order, and CREATOR's createFromParcel must read them back in exactly that order.
 */
package com.solsavio.paintboard.repository.pojo

import android.os.Parcel
import android.os.Parcelable

data class ClassroomBase(
        val id: Int,
        val name: String,
        val classroom_type: Int,
        val school_id: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(classroom_type)
        parcel.writeInt(school_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClassroomBase> {
        override fun createFromParcel(parcel: Parcel): ClassroomBase {
            // The !! throws on a null name, which a parcel written by writeToParcel never holds,
            // since name is non-null.
            return ClassroomBase(parcel.readInt(), parcel.readString()!!, parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<ClassroomBase?> {
            return arrayOfNulls(size)
        }
    }

}
