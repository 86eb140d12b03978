/*
 * Carries one student's profile, with nested school, region, classroom and grade objects. Property
 * names are mostly the snake_case keys themselves, so Gson can fill them without annotations.
 */
package com.solsavio.paintboard.repository.pojo

data class StudentUpdateInfo(
    val id: Int,
    val object_pk: String?,
    val school_id: Int,
    val nickname: String?,
    val pinyin: String?,
    val username: String?,
    val avatar: String?,
    val role: Int,
    val gender: Int,
    val email: String?,
    val valid_email: Boolean,
    val cellphone: String?,
    val valid_cellphone: Boolean,
    val qq: String?,
    val wx_open_id: String?,
    val is_active: Boolean,
    val last_login: String?,
    val school: School?,
    val school_region: SchoolRegionBean?,
    val ip: String?,
    val first_name: String?,
    val populations_type: Int,
    val age_group: Int,
    val parent_phone: String?,
    val standby_phone: String?,
    val remark: String?,
    val course_consultant: Int,
    val dire_improve: String?,
    val level_estimation: String?,
    val class_room: ClassRoomBean?,
    val grade_info: GradeInfoBean?
) {
    /**
     * Declares no properties, so Gson keeps none of the content under school_region.
     */
    class SchoolRegionBean

    /**
     * Declares no properties, so Gson keeps none of the content under class_room.
     */
    class ClassRoomBean

    /**
     * Keeps only grade and name from the grade_info object.
     */
    class GradeInfoBean(
        val grade: Int,
        val name: String?
    )
}
