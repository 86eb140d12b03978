/*
 * Models one assessment record as immutable data classes: the record links a class, a student and
 * a teacher, and the class holds its course, which holds its category. No type here has behaviour,
 * so equality, hashing and copy work on every property.
 */
package com.solsavio.paintboard.repository.pojo

/**
 * Times such as create_time stay as String and nothing here parses them. The ids sit beside the
 * nested objects they name, with no check that they match.
 */
data class AssessmentInfo (
    val classes_id: Int,
    val clazz: Clazz,
    val course_id: Int,
    val create_time: String,
    val id: Int,
    val is_empty: Boolean,
    val student: Student,
    val student_id: Int,
    val teacher: Teacher,
    val teacher_id: Int,
    val total: Int,
    val level: Int,
    val version: String
) {
    data class Clazz(
        val attendance: Int,
        val course: Course,
        val create_time: String,
        val end_time: String,
        val id: Int,
        val start_time: String,
        val title: String
    )

    data class Student(
        val avatar: String,
        val cellphone: String,
        val gender: Int,
        val id: Int,
        val nickname: String,
        val number: String,
        val object_pk: String,
        val school: School,
        val vc_provider: String
    )

    /**
     * Same properties as Student except vc_provider, typed Any here, so callers must check or cast
     * it before use.
     */
    data class Teacher(
        val avatar: String,
        val cellphone: String,
        val gender: Int,
        val id: Int,
        val nickname: String,
        val number: String,
        val object_pk: String,
        val school: School,
        val vc_provider: Any
    )

    /**
     * act_type is List<Any>, so its elements carry no declared type.
     */
    data class Course(
        val act_type: List<Any>,
        val card_able: Boolean,
        val category: Category,
        val class_way: Int,
        val course_type: Int,
        val duration: Int,
        val en_name: String,
        val flag: Int,
        val id: Int,
        val is_deleted: Boolean,
        val name: String,
        val student_type: Int,
        val total_lesson: Int
    )

    data class Category(
        val code: String,
        val description: String,
        val id: Int,
        val name: String,
        val order_base: Int,
        val parent_id: Int
    )
}
