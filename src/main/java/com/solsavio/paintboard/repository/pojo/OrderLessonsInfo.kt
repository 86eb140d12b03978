/*
 * Holds one lesson record with its course id, type, text, ordering value, assessment and release
 * flags, and attached material lists.
 */
package com.solsavio.paintboard.repository.pojo

/**
 * Only description, name, pre_information, material and homework may be null; pre_class_materials
 * must always hold a list, and homework accepts any type.
 */
data class OrderLessonsInfo(
    var id: Int,
    var course_id: Int,
    var lesson_type: Int,
    var description: String?,
    var name: String?,
    var order_base: Int,
    var need_assessment: Boolean,
    var need_assessment_v2: Boolean,
    var is_release: Boolean,
    var can_start: Boolean,
    var need_cantalk_assessment: Boolean,
    var pre_information: List<*>?,
    var material: List<Material>?,
    var homework: Any?,
    var pre_class_materials: List<PreClassMaterial>
)
