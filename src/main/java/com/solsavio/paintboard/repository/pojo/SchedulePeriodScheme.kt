/*
 * Holds one schedule slot (time, optional teacher, status) and flattens it into an Android Parcel,
 * which the Parcel constructor reads back in the same order.
 */
package com.solsavio.paintboard.repository.pojo

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * 课表
 */
data class SchedulePeriodScheme(
    val date_time_slot: Date,
    val teacher: Teacher? = null,
    val status: Int = 0,
) : Parcelable {
    /**
     * Arguments evaluate left to right, so reads follow write order; a flag of 0 leaves teacher
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as Date,
        parcel.readInt().takeIf { it != 0 }?.let { Teacher.createFromParcel(parcel) },
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(date_time_slot)
        // A 1/0 marker precedes the teacher; a null teacher writes only Date, 0, status.
        teacher?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeInt(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SchedulePeriodScheme> {
        override fun createFromParcel(parcel: Parcel): SchedulePeriodScheme {
            return SchedulePeriodScheme(parcel)
        }

        override fun newArray(size: Int): Array<SchedulePeriodScheme?> {
            return arrayOfNulls(size)
        }
    }
}
