/*
 * Holds a study report as a tree of immutable data classes: the outer class ties one Classes
 * session, a StudentInfo and a Writer to lists of recordings, speaking times and manner entries.
 * It only carries values, and data class generates equals, hashCode, copy and toString from each
 * constructor's fields.
 */
package com.solsavio.paintboard.repository.pojo

/**
 * Three lists are typed List<Any>, so callers must check or cast each element before use.
 */
data class StudyReport(
    val classes: Classes,
    val create_time: String,
    val feed_back: String,
    val id: Int,
    val lesson_order: String,
    val phoneme_pronunciation: List<Any>,
    val record_video: List<RecordVideo>,
    val sentences: List<Any>,
    val speaking_time: List<SpeakingTime>,
    val student_classroom_manners: List<StudentClassroomManner>,
    val student_info: StudentInfo,
    val version: Int,
    val vocabulary_pronunciation: List<Any>,
    val writer: Writer
) {
    /**
     * material_name is typed Any, so it holds a non-null value of no fixed type.
     */
    data class Classes(
        val attendance: Int,
        val course_name: String,
        val course_name_en: String,
        val duration: Int,
        val end_time: String,
        val id: Int,
        val material_name: Any,
        val start_time: String,
        val teacher_nickname: String,
        val teacher_number: String
    )

    data class RecordVideo(
        val clazz_id: Int,
        val create_time: String,
        val duration: Int,
        val id: Int,
        val record_id: String,
        val room_id: String,
        val speaking_time: Int,
        val student_id: String,
        val top_video_url: String,
        val video_url: String
    )

    /**
     * Nothing here stops two entries in the outer list from sharing one clazz_id.
     */
    data class SpeakingTime(
        val clazz_id: Int,
        val speaking_time: Int
    )

    /**
     * Mixes Int fields with Boolean flags, so disturbing_the_class and headphone carry only yes or
     * no.
     */
    data class StudentClassroomManner(
        val attendance: Int,
        val class_notes_v4_id: Int,
        val distracted: Int,
        val disturbing_the_class: Boolean,
        val headphone: Boolean,
        val id: Int,
        val participation: Int,
        val posture: Int
    )

    data class StudentInfo(
        val en_name: String,
        val first_name: String,
        val id: Int,
        val nickname: String,
        val number: String,
        val pin_yin: String,
        val role: Int
    )

    data class Writer(
        val avatar: String,
        val id: Int,
        val nickname: String,
        val school: String
    )
}
