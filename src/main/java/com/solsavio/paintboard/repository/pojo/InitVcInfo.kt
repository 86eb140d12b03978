/*
 * Holds one immutable snapshot of a course session's setup: times, teacher, student, current user,
 * course, messaging fields, reporting intervals and video keys, each group in its own nested data
 * class. Every string and nested-object field is nullable, so callers must handle absence, while
 * every Int field is non-null.
 */
package com.solsavio.paintboard.repository.pojo

/**
 * 描述：  初始化网校课程返回数据
 */
data class InitVcInfo(
        val attendance: Int,
        val server_time: String?,
        val start_time: String?,
        val teacher: TeacherBean?,
        val course: CourseBean?,
        val version: Int,
        val im: ImBean?,
        val end_time: String?,
        val student: StudentBean?,
        val current_user: CurrentUserBean?,
        val config: ConfigBean?,
        val id: Int,
        val agora_key: AgoraKeyBean?
) {
    data class TeacherBean(
            val nickname: String?,
            val number: String?,
            val id: Int
    )

    data class CourseBean(
            val course_type: Int,
            val en_name: String?,
            val name: String?,
            val id: Int
    )

    data class ImBean(
            val appkey: String?,
            val accid: String?,
            val material: String?,
            val cmd: String?,
            val pen: String?,
            val token: String?,
            val chat: String?
    )

    /**
     * school uses the School type declared outside InitVcInfo, unlike the other groups, which are
     * all nested here.
     */
    data class StudentBean(
            val qq: String?,
            val cellphone: String?,
            val school: School?,
            val nickname: String?,
            val number: String?,
            val id: Int
    )

    /**
     * role is a non-null Int while vc_role is a separate nullable String; nothing here ties their
     * values together.
     */
    data class CurrentUserBean(
            val school_id: Int,
            val vc_role: String?,
            val role: Int,
            val avatar: String?,
            val nickname: String?,
            val number: String?,
            val id: Int
    )

    /**
     * All three intervals are non-null Ints; this class sets no unit or range for them.
     */
    data class ConfigBean(
            val mobile_report_online_interval: Int,
            val web_student_online_interval: Int,
            val teacher_report_online_interval: Int
    )

    data class AgoraKeyBean(
            val teacher_id: Int,
            val vender_key: String?,
            val studentVideo: StudentVideoBean?,
            val student_id: Int,
            val rkey: String?,
            val teacherVideo: TeacherVideoBean?,
            val key: String?
    ) {
        /**
         * StudentVideoBean and TeacherVideoBean have identical fields but stay distinct types, so
         * one cannot be passed where the other is expected.
         */
        data class StudentVideoBean(
                val profile: String?,
                val enumNumber: Int
        )

        data class TeacherVideoBean(
                val profile: String?,
                val enumNumber: Int
        )
    }
}
