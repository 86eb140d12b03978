/*
 * Carries a student's lesson plan and makes it Parcelable so it can pass between Android
 * components. writeToParcel and createFromParcel must keep exactly the same field order, because a
 * Parcel is read back sequentially with no field names. The nested UserBase and School values are
 * written through their own writeToParcel and read through their CREATORs at the matching
 * positions. Any new field has to be added at the same place in both methods.
 */
package com.solsavio.paintboard.repository.pojo

import android.os.Parcel
import android.os.Parcelable

data class StudentLessonPlan(
    val available_type: Int,
    val create_time: String,
    val create_user: UserBase,
    val create_user_id: Int,
    val expires_end: String, //日期
    val id: Int,
    val last_update: String,
    val left_count: Int,
    val number: String?,
    val school: School,
    val school_id: Int,
    val student: UserBase,
    val student_id: Int,
    val teacher_type: Int,
    val total_count: Int,
    val flag: Boolean,
    val flag_str: String?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<StudentLessonPlan> {
        override fun createFromParcel(parcel: Parcel): StudentLessonPlan {
            // Fields read with !! are non-nullable, so this throws if a null string sits at those
            // positions; number and flag_str are read without !! because they may be null.
            return StudentLessonPlan(
                parcel.readInt(),
                parcel.readString()!!,
                UserBase.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString(),
                School.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                UserBase.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString()
            )
        }

        /**
         * Allocates the array the Parcelable framework asks for, with every slot null.
         */
        override fun newArray(size: Int): Array<StudentLessonPlan?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(available_type)
        parcel.writeString(create_time)
        // Nested objects are always written with flags 0 rather than the caller's flags.
        create_user.writeToParcel(parcel, 0)
        parcel.writeInt(create_user_id)
        parcel.writeString(expires_end)
        parcel.writeInt(id)
        parcel.writeString(last_update)
        parcel.writeInt(left_count)
        parcel.writeString(number)
        school.writeToParcel(parcel, 0)
        parcel.writeInt(school_id)
        student.writeToParcel(parcel, 0)
        parcel.writeInt(student_id)
        parcel.writeInt(teacher_type)
        parcel.writeInt(total_count)
        // The Boolean is stored as 1 or 0, and createFromParcel turns it back into a Boolean by
        // testing for non-zero.
        parcel.writeInt(if (flag) 1 else 0)
        parcel.writeString(flag_str)
    }
}
