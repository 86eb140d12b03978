/*
 * Wraps a mutable list of class lessons and passes msg, code, success and data up to RootResponse,
 * typed on String.
 */
package com.solsavio.paintboard.repository.pojo

class OrderLessonClazz(
        msg: String?,
        code: Int,
        success: Boolean,
        data: String?,
        val class_lesson: MutableList<ClassLesson>) : RootResponse<String>(msg, code, success, data) {

    /**
     * Every field except material has a default, so a ClassLesson can be built from material
     * alone. Nullable strings then start as null, numbers as 0 and flags as false.
     */
    data class ClassLesson(
            val assessment_id: Any? = null,
            val class_attendance: Int = 0,
            val class_end_time: String? = null,
            val class_id: Int = 0,
            val class_note_id: Int = 0,
            val class_start_time: String? = null,
            val class_type: Int = 0,
            val lesson_id: Int = 0,
            val lesson_name: String? = null,
            val lesson_need_assessment: Boolean = false,
            val lesson_related: Boolean = false,
            val material: MutableList<OrderLessonMaterial>,
            val status: Int = 0,
            val teacher_id: Int = 0,
            val teacher_nickname: String? = null,
            val teacher_number: String? = null)
}
