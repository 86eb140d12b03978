/*
 * Carries a lesson list split into finished, inject and normal groups. It passes msg, code,
 * success and data to RootResponse, typed on String.
 */
package com.solsavio.paintboard.repository.pojo

class OrderLesson(
        msg: String?,
        code: Int,
        success: Boolean,
        data: String?,
        val finish_lesson: List<Lesson>,
        val inject_lesson: List<Lesson>,
        val normal_lesson: List<Lesson>) : RootResponse<String>(msg, code, success, data) {

    /**
     * Lesson is a data class, so equality and copy cover all four fields, including the material
     * list.
     */
    data class Lesson(
            val lesson_id: Int,
            val lesson_name: String,
            val lesson_need_assessment: Boolean,
            val material: List<OrderLessonMaterial>)
}
