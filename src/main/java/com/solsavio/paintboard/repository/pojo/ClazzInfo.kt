/*
 * Holds one class session record read from JSON with Gson, with nested beans for its student,
 * teacher, course, classroom, videos, lesson, notes and evaluation records. Its helper methods
 * turn stored codes and time strings into display text: status and type labels come from
 * LessonLabels, and the time window is built from start_time and end_time. The formatted range is
 * built from start_time plus the course duration. EvaluationRecord is the only nested type that is
 * Parcelable, and it writes and reads its four ints in one fixed order.
 */
package com.solsavio.paintboard.repository.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.solsavio.paintboard.env.LessonLabels
import com.solsavio.paintboard.utils.DateFormats
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The classroom field is filled from whichever of the JSON keys clazz_room, classroom or
 * class_room is present.
 */
class ClazzInfo (
    val id: Int,
    val create_time: String,
    val title: String?,
    val class_type: Int,
    val start_time: String,
    val end_time: String,
    val attendance: Int,
    val student: StudentBean?,
    val teacher: TeacherBean?,
    val order_id: Int,
    val tool: String?,
    val course: CourseBean?,
    @SerializedName(
        value = "clazz_room",
        alternate = ["classroom", "class_room"])
    val classroom: ClassroomBean?,
    val course_term: Any?,
    val course_type: Int,
    val class_note_id: Int,
    val class_notes: List<ClassNote>?,

    /**
     * Entries carry id, clazz_id, student_id and version.
     */
    val evaluation_v2_list: List<EvaluationRecord>?,

    val lesson: LessonInfo?,


    val video_btn_status: Int=1,
    val vc: String?,
    val vc_user: String?,
    val vc_password: String?,
    val status: Int,
    val material_id: Int,
    val description: String?,
    val attendance_name: String?,
    val attendance_reason: String?,
    val locked: Boolean,
    val need_assessment: Boolean,
    val school: School?,
    val feedback: List<Any>?,
    val talk_cloud_video: List<VelmeRenVideo>?,


    val version: Int
) {

    fun attendance2String(): String? = LessonLabels.describeLessonStatus(attendance)
    /**
     * Takes the five characters at indices 11 to 15 of the start time and of the full end time.
     * For a start of "YYYY-MM-DD 09:30:00", that slice is "09:30". It throws if either string is
     * shorter than 16 characters.
     */
    fun classDuration() = "${start_time.subSequence(11, 16)}-${getFullEndTime().subSequence(11, 16)}"

    fun classType2String(): String = LessonLabels.describeOnlineLessonType(class_type)

    fun formatTimeWeekAndDuration(): String {
        // Converts the course length from minutes to milliseconds, so 45 becomes 2,700,000. With
        // no course or duration this is 0, and the range then starts and ends at the same instant.
        val duration = TimeUnit.MINUTES.toMillis(course?.duration?.toLong() ?: 0)
        val date = DateFormats.parseDate(start_time)
        return DateFormats.formatTimeRange(date, Date(date.time + duration))
    }

    fun getFullEndTime():String{
        // An end_time longer than five characters is taken as complete. A shorter one is a bare
        // time such as "10:15", which gets the first 11 characters of start_time (date plus
        // separator) put in front. For example, "YYYY-MM-DD 09:30:00" with "10:15" gives
        // "YYYY-MM-DD 10:15".
        return if(end_time.length>5)
            end_time
        else
            start_time.substring(0, 11)+end_time
    }

    data class StudentBean (
        val name: String?,
        val gender: Int,
        val object_pk: String?,
        val id: Int,

        val avatar: String?,
        val number: String?
    )

    /**
     * The teacher's nickname is read from either the nickname or the name key.
     */
    data class TeacherBean (
        val id: Int,
        @SerializedName(
            value = "nickname",
            alternate = ["name"])
        val nickname: String?,
        val number: String,
        val avatar: String,
        val gender: Int,
        val object_pk: String?,
        val school: School?
    )



    data class CourseBean (
        val id: Int,
        val name: String?,
        val is_deleted: Boolean,
        val duration: Int,
        val student_type: Int,
        val class_way: Int,

        val category: CategoryBean?
    ) {
        /**
         * Picks a label from the pair of student_type and class_way. For example, 2 and 4 select
         * the fourth label. An unmatched pair such as 1 and 3 gives a label ending in "(1-3)".
         */
        fun classType2String(): String = if (student_type == 1 && class_way == 1) {
            "一对一"
        } else if (student_type == 2 && class_way == 1) {
            "大班课"
        } else if (student_type == 2 && class_way == 3) {
            "一对多"
        } else if (student_type == 2 && class_way == 4) {
            "一对二"
        } else {
            "未知($student_type-$class_way)"
        }

        data class CategoryBean(val name: String?)
    }

    data class ClassroomBean (
        val id: Int,
        val name: String?,
        val student_count: Int
    )

    data class VelmeRenVideo (
        val id: Int,
        val create_time: String?,
        val room_id: Int,
        val student_id: Int,
        val record_id: String?,
        val clazz_id: Int,
        val video_url: String?,
        val duration: Long,
        val speaking_time: Long,
        val top_video_url: String,
        val first_frame_picture: String,
        val qiniu_first_frame_picture: String,
        val qiniu_top_video_url: String
    )

    data class LessonInfo (
        val can_start: Boolean,
        val course_id: Int,
        val description: String?,
        val id: Int,
        val is_release: Boolean,
        val lesson_type: Int,
        val name: String?,
        val need_assessment: Boolean,
        val need_assessment_v2: Boolean,
        val order_base: Int,

        val pre_class_materials: List<PreClassMaterial>?
    )

    data class ClassNote (
        val student_id: Int,
        val clazz_id: Int,
        val id: Int
    )

    data class EvaluationRecord(
        val clazz_id: Int,
        val id: Int,
        val student_id: Int,
        val version: Int
    ): Parcelable {

        /**
         * The write order must match the positional read order in createFromParcel: clazz_id, id,
         * student_id, version. Reordering either side swaps the fields.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(clazz_id)
            parcel.writeInt(id)
            parcel.writeInt(student_id)
            parcel.writeInt(version)
        }

        /**
         * Returning 0 reports that the parcel holds no special objects such as file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android looks up a static member named CREATOR to rebuild Parcelable objects, so the
         * companion keeps that name.
         */
        companion object CREATOR : Parcelable.Creator<EvaluationRecord> {
            override fun createFromParcel(parcel: Parcel): EvaluationRecord {
                return EvaluationRecord(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            /**
             * Returns an array of the requested size with every slot null, for the framework to
             * fill.
             */
            override fun newArray(size: Int): Array<EvaluationRecord?> {
                return arrayOfNulls(size)
            }
        }
    }


}
