/*
 * Holds an integer class id and a start-time string, and implements Parcelable so that the pair
 * can be passed inside an Android Parcel.
 */
package com.solsavio.paintboard.repository.pojo

import android.os.Parcel
import android.os.Parcelable

data class ArrangeSuccess(val class_id: Int, val start_time: String) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them, the int first and then the string;
     * the !! throws if the string read back is null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(class_id)
        parcel.writeString(start_time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ArrangeSuccess> = object : Parcelable.Creator<ArrangeSuccess> {
            override fun createFromParcel(parcel: Parcel): ArrangeSuccess {
                return ArrangeSuccess(parcel)
            }

            override fun newArray(size: Int): Array<ArrangeSuccess?> {
                return arrayOfNulls(size)
            }
        }
    }
}
