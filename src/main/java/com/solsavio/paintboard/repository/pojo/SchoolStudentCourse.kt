/*
 * Holds a school's student course record with its nested course, tags, creator and school, and
 * derives display values from the raw course fields on each read.
 */
package com.solsavio.paintboard.repository.pojo

data class SchoolStudentCourse(
    val course: Course,
    val course_id: Int,
    val course_tags: List<CourseTag>,
    val create_user: UserBase,
    val create_user_id: Int,
    val id: Int,
    val school: School,
    val school_id: Int
) {
    data class Course(
        val class_way: Int,
        val duration: Int,
        val flag: Int,
        val id: Int,
        val name: String,
        val student_type: Int,
        private val title_img: String,
        val total_lesson: Int,
        val syllabus: String
    ) {
        /**
         * Recomputed on every access: an empty title_img stays empty, a protocol-relative value
         * such as "//cdn/a.png" gets only "https:" prepended, and anything else is treated as a
         * path under the fixed asset host.
         */
        val albumUrl: String
            get() {
                return if (title_img.isEmpty()) ""
                else if (title_img.startsWith("//")) {
                    "https:${title_img}"
                } else {
                    "https://assets.example/${title_img}"
                }
            }

        /**
         * Only four student_type and class_way pairs have their own label; any other pair, for
         * example 1 and 3, falls through to a label ending in "(1-3)".
         */
        val typeString: String
            get() = when {
                student_type == 1 && class_way == 1 -> "一对一"
                student_type == 2 && class_way == 1 -> "大班课"
                student_type == 2 && class_way == 3 -> "一对多"
                student_type == 2 && class_way == 4 -> "一对二"
                else -> "未知(${student_type}-${class_way})"
            }
    }
}
