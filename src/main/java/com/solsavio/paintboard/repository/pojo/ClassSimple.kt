/*
 * Describes one scheduled class with its teacher, course, and optional student and classroom, and
 * can be passed between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order, with a 0 or 1 flag before
 * each nullable object. The time helpers cut start_time and end_time at fixed character positions,
 * so they expect the layout shown beside start_time.
 */
package com.solsavio.paintboard.repository.pojo

import android.os.Parcel
import android.os.Parcelable
import com.solsavio.paintboard.env.LessonLabels
import com.solsavio.paintboard.utils.DateFormats
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * @desc 班级
 */
data class ClassSimple(
    val id: Int,
    val create_time: String,
    val title: String,
    val class_type: Int,
    val start_time: String, // 2020-03-04 17:00:00
    val end_time: String,
    val attendance: Int,
    val student: UserBase?,
    val class_room: ClassroomBase?,
    val teacher: UserBase,
    val course: CourseBase,
    val order_id: Int
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<ClassSimple> {
        override fun createFromParcel(parcel: Parcel): ClassSimple {
            // Reads fields in writeToParcel's order, since reading out of order would misalign
            // every later field. A non-zero flag means the nested object follows, and 0 leaves
            // that field null.
            return ClassSimple(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt().takeIf { it != 0 }?.let { UserBase.CREATOR.createFromParcel(parcel) },
                parcel.readInt().takeIf { it != 0 }?.let { ClassroomBase.CREATOR.createFromParcel(parcel) },
                UserBase.CREATOR.createFromParcel(parcel),
                CourseBase.CREATOR.createFromParcel(parcel),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ClassSimple?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeInt(id)
        p.writeString(create_time)
        p.writeString(title)
        p.writeInt(class_type)
        p.writeString(start_time)
        p.writeString(end_time)
        p.writeInt(attendance)
        // Writes 1 and then the student, or only 0 when there is none, matching the flag check on
        // read.
        student?.let {
            p.writeInt(1)
            it.writeToParcel(p, 0)
        } ?: p.writeInt(0)
        // The classroom uses the same flag scheme as the student.
        class_room?.let {
            p.writeInt(1)
            it.writeToParcel(p, 0)
        } ?: p.writeInt(0)
        // teacher and course are never null, so they are written without a flag and read back
        // unconditionally.
        teacher.writeToParcel(p, 0)
        course.writeToParcel(p, 0)
        p.writeInt(order_id)
    }

    /**
     * @desc 课程类型
     */
    fun classType2String() = LessonLabels.describeOnlineLessonType(class_type)

    /**
     * @desc 课程状态
     */
    fun attendance2String() = LessonLabels.describeLessonStatus(attendance)

    /**
     * @desc 格式化的课程时间 09:00-09:30
     */
    fun classDuration() = "${start_time.subSequence(11, 16)}-${end_time.subSequence(11, 16)}"

    /**
     * @desc 以 start_time 的日期拼接 end_time
     */
    fun getFullEndTime() =
        "${start_time.substring(0, 11)}${end_time.substring(11)}"

    /**
     * @desc 格式化课程时间和星期和时长（minutes）
     */
    fun formatTimeWeekAndDuration(): String {
        // The end comes from the course duration, not end_time. For example, a 30-minute course
        // starting at 09:00 gives a range ending at 09:30.
        val durationMills = TimeUnit.MINUTES.toMillis(course.duration.toLong())
        val startDate = DateFormats.parseDate(start_time)
        return DateFormats.formatDateRange(startDate, Date(startDate.time + durationMills))
    }
}
