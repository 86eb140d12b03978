/*
 * Holds one order record together with a summary of class counts, as nested immutable data classes
 * with no behaviour of their own. OrdersClazzInfo wraps an OrderBean and a ClazzInfoBean. The
 * order nests its student, creating user, course and coupon, and the course nests its category and
 * population types. Being data classes, every level gets structural equals, hashCode, copy and
 * toString.
 */
package com.solsavio.paintboard.repository.pojo

/**
 * Both parts are nullable, so a reader must handle an order without class counts, and class counts
 * without an order.
 */
data class OrdersClazzInfo(
    val order: OrderBean?,
    val clazz_info: ClazzInfoBean?
) {
    /**
     * Only the String, nested-bean and Any? fields may be null. Every Int is non-null, so building
     * one needs a value for each. son_order and first_class are typed Any?, so a caller must check
     * and cast them before use.
     */
    data class OrderBean(
        val id: Int,
        val user_id: Int,
        val classroom_id: Int,
        val create_user_id: Int,
        val create_time: String?,
        val course_id: Int,
        val school_id: Int,
        val parent_id: Int,
        val order_number: String?,
        val status: Int,
        val price: Int,
        val real_pay: Int,
        val expires_end: String?,
        val course_type: Int,
        val name: String?,
        val code: String?,
        val level_id: Int,
        val duration: Int,
        val total_lesson: Int,
        val phi_price: Int,
        val west_price: Int,
        val nor_price: Int,
        val pay_type: Int,
        val student_type: Int,
        val class_way: Int,
        val refund_config: Int,
        val teacher_type: Int,
        val type: Int,
        val remark: String?,
        val buy_type: Int,
        val student: StudentBean?,
        val create_user: CreateUserBean?,
        val son_order: Any?,
        val course: CourseBean?,
        val coupon: CouponBean?,
        val first_class: Any?
    ) {
        /**
         * StudentBean and CreateUserBean both carry id, name, number and gender. Only the student
         * has avatar and flag, and only the creator has object_pk.
         */
        data class StudentBean(
            val flag: String?,
            val name: String?,
            val id: Int,
            val gender: Int,
            val number: String?,
            val avatar: String?
        )

        data class CreateUserBean(
            val gender: Int,
            val object_pk: String?,
            val id: Int,
            val name: String?,
            val number: String?
        )

        /**
         * level is Any?, and sub_teacher_group and course_course are List<*>, so their contents
         * come back untyped. The other lists hold Int values or PopulationTypeBean. is_deleted and
         * open_arrange are the only Boolean fields.
         */
        data class CourseBean(
            val id: Int,
            val is_deleted: Boolean,
            val object_pk: String?,
            val name: String?,
            val en_name: String?,
            val code: String?,
            val short_title: String?,
            val expires_date: String?,
            val level_id: Int,
            val school_id: Int,
            val category_id: Int,
            val syllabus: String?,
            val title_img: String?,
            val duration: Int,
            val total_lesson: Int,
            val phi_price: Int,
            val west_price: Int,
            val total_price: Int,
            val nor_price: Int,
            val period: Int,
            val course_type: Int,
            val class_tool: Int,
            val student_type: Int,
            val class_way: Int,
            val refund_config: Int,
            val refund_explain: String?,
            val release: Int,
            val buy_type: Int,
            val open_arrange: Boolean,
            val lead_time: Int,
            val arrange_period: Int,
            val cancel_limit: Int,
            val school: School?,
            val level: Any?,
            val category: CategoryBean?,
            val level_estimation: List<Int>?,
            val student_age_group: List<Int>?,
            val population_type: List<PopulationTypeBean>?,
            val teacher_group: List<Int>?,
            val sub_teacher_group: List<*>?,
            val course_course: List<*>?
        ) {
            data class CategoryBean(
                val id: Int,
                val name: String?,
                val order_base: Int,
                val code: String?,
                val description: String?,
                val parent_id: Int
            )

            data class PopulationTypeBean(
                val id: Int,
                val name: String?,
                val remark: String?
            )
        }

        /**
         * Unlike the other beans, id here is a String, and discount is a String too, so any
         * arithmetic on it needs parsing first.
         */
        data class CouponBean(
            val discount: String?,
            val number: String?,
            val id: String?
        )
    }

    /**
     * Fourteen non-null Int counters with no check linking them; nothing here makes total equal
     * the sum of the others.
     */
    data class ClazzInfoBean(
        val cancel: Int,
        val expense: Int,
        val finish: Int,
        val late: Int,
        val no_show: Int,
        val no_teacher: Int,
        val no_teacher_only: Int,
        val normal: Int,
        val reschedule: Int,
        val reschedule_only: Int,
        val sub: Int,
        val total: Int,
        val wait_arrange: Int,
        val wait_class: Int
    )
}
