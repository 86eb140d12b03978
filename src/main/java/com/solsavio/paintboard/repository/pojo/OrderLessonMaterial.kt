/*
 * Ties one named material to a lesson through lesson_id and material_id.
 */
package com.solsavio.paintboard.repository.pojo

data class OrderLessonMaterial(
        val lesson_id: Int,
        val material_id: Int,
        val material_name: String)
