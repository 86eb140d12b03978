/*
 * Holds one scheduled class entry, with its nested virtual classroom, people and physical room,
 * and copies it through an Android Parcel by hand. writeToParcel writes the fields in a fixed
 * order, and CREATOR.createFromParcel reads them back in exactly that order, so any field change
 * must be made in both places. Each nullable nested object is preceded by an int flag, 1 for
 * present and 0 for null. The other methods derive display text from the time strings and integer
 * codes, passing them to LessonLabels and DateFormats.
 */
package com.solsavio.paintboard.repository.pojo

import android.os.Parcel
import android.os.Parcelable
import com.solsavio.paintboard.env.LessonLabels
import com.solsavio.paintboard.utils.DateFormats

/**
 * 我的课表
 */
data class OmoClass(
    val attendance: Int,//签到状态
    val class_room: Classroom?,
    val class_type: Int,//课程类型
    val code: String,
    val end_time: String,
    val id: Int,
    val lesson: Lesson?,
    val real_classroom: RealClassroom?,
    val start_time: String,
    val student: UserBase?,
    val teacher: UserBase?,
    val title: String,
    val tool: String,
    val videos: List<String>?,
    val materials: LessonMaterial?,
    val course: CourseBase?,
    val require_evaluation_version: Int,
    val evaluation_v2_list: List<ClazzInfo.EvaluationRecord>?
) : Parcelable {

    /**
     * Passes the raw attendance code to LessonLabels, so the result is whatever label it maps,
     * possibly null.
     */
    fun attendance2String(): String? = LessonLabels.describeLessonStatus(attendance)

    /**
     * Takes characters 11 through 15 inclusive of each timestamp, so a value holding "09:30" there
     * and "10:15" in end_time gives "09:30-10:15". A string shorter than 16 characters throws.
     */
    fun classDuration() = "${start_time.slice(11..15)}-${end_time.slice(11..15)}"

    /**
     * Only class types 1 and 2 count as offline; any other code, such as 0 or 3, returns false.
     */
    fun isOffline(): Boolean = class_type in arrayOf(1, 2)

    fun classType2String() = LessonLabels.describeLessonFormat(class_type)

    /**
     * Both timestamps are parsed by DateFormats before formatting, so this depends on that parser
     * accepting the stored string format.
     */
    fun formatTimeWeekAndDuration(): String = DateFormats.formatWeekRange(DateFormats.parseDate(start_time), DateFormats.parseDate(end_time))

    /**
     * Prefixes end_time with the first 11 characters of start_time, giving the result the start's
     * date portion. A start_time shorter than 11 characters throws.
     */
    fun getFullEndTime() = start_time.substring(0, 11) + end_time


    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flags argument is not used; nested objects are always written with 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(attendance)
        // The 1/0 marker lets the reader decide whether a Classroom body follows; the same pattern
        // repeats for every nullable nested object below.
        if (class_room != null) {
            dest.writeInt(1)
            class_room.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeInt(class_type)
        dest.writeString(code)
        dest.writeString(end_time)
        dest.writeInt(id)
        if (lesson != null) {
            dest.writeInt(1)
            lesson.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (real_classroom != null) {
            dest.writeInt(1)
            real_classroom.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(start_time)
        if (student != null) {
            dest.writeInt(1)
            student.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (teacher != null) {
            dest.writeInt(1)
            teacher.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(title)
        dest.writeString(tool)
        // writeStringList records a null list so that createStringArrayList on the read side
        // returns null again.
        dest.writeStringList(videos)
        if (materials != null) {
            dest.writeInt(1)
            materials.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (course != null) {
            dest.writeInt(1)
            course.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeInt(require_evaluation_version)

        // Writes a presence flag, then the count, then each record, matching the read loop in
        // createFromParcel.
        if (evaluation_v2_list != null) {
            dest.writeInt(1)
            dest.writeInt(evaluation_v2_list.size)
            for (item in evaluation_v2_list) {
                item.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field Android looks up when
     * recreating this type.
     */
    companion object CREATOR : Parcelable.Creator<OmoClass> {
        override fun createFromParcel(parcel: Parcel): OmoClass {
            // Kotlin evaluates arguments left to right, so each read consumes the parcel in
            // constructor-parameter order, which must mirror the write order. A null string read
            // hits !! and throws.
            return OmoClass(parcel.readInt(),
                if (parcel.readInt() != 0) Classroom.CREATOR.createFromParcel(parcel) else null,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                if (parcel.readInt() != 0) Lesson.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) RealClassroom.CREATOR.createFromParcel(parcel) else null,
                parcel.readString()!!,
                if (parcel.readInt() != 0) UserBase.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) UserBase.CREATOR.createFromParcel(parcel) else null,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList(),
                if (parcel.readInt() != 0) LessonMaterial.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) CourseBase.CREATOR.createFromParcel(parcel) else null,
                parcel.readInt(),
                // count-prefixed list of evaluation records
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    // Pre-sizes the list to the written count; a count of 0 yields an empty list
                    // rather than null.
                    val records = ArrayList<ClazzInfo.EvaluationRecord>(size)
                    for (index in 0 until size) {
                        records.add(ClazzInfo.EvaluationRecord.CREATOR.createFromParcel(parcel))
                    }
                    records
                } else null
            )
        }

        /**
         * Returns an array of the requested length with every slot null, as Parcelable.Creator
         * expects.
         */
        override fun newArray(size: Int): Array<OmoClass?> {
            return Array(size) { null }
        }
    }

    /**
     * Virtual-room details written as the id followed by five strings; the read side requires all
     * five strings to be non-null.
     */
    data class Classroom(
        val id: Int,
        val name: String,
        val password: String,
        val remark: String,
        val username: String,
        val vc_provider: String
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(id)
            dest.writeString(name)
            dest.writeString(password)
            dest.writeString(remark)
            dest.writeString(username)
            dest.writeString(vc_provider)
        }

        companion object CREATOR : Parcelable.Creator<Classroom> {
            override fun createFromParcel(parcel: Parcel): Classroom {
                return Classroom(parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Classroom?> {
                return Array(size) { null }
            }
        }
    }

    /**
     * Serves for both student and teacher, written as id, name, number, gender, role, avatar,
     * nickname, and read back in that same order.
     */
    data class UserBase(
        val id: Int,
        val name: String,
        val number: String,
        val gender: Int,
        val role: Int,
        val avatar: String,
        val nickname: String
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(id)
            dest.writeString(name)
            dest.writeString(number)
            dest.writeInt(gender)
            dest.writeInt(role)
            dest.writeString(avatar)
            dest.writeString(nickname)
        }

        companion object CREATOR : Parcelable.Creator<UserBase> {
            override fun createFromParcel(parcel: Parcel): UserBase {
                return UserBase(parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<UserBase?> {
                return Array(size) { null }
            }
        }
    }

    /**
     * Unlike the other nested types, the parcel layout starts with description before id, so both
     * the write and read sides keep that order.
     */
    data class RealClassroom(
        val description: String,
        val id: Int,
        val name: String
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(description)
            dest.writeInt(id)
            dest.writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<RealClassroom> {
            override fun createFromParcel(parcel: Parcel): RealClassroom {
                return RealClassroom(parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<RealClassroom?> {
                return Array(size) { null }
            }
        }
    }

}
