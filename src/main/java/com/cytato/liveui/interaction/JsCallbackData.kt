/*
 * Immutable record of a student, a lesson and an interaction with its points; the string fields
 * default to empty, so callers must supply only the seven Int fields.
 */
package com.cytato.liveui.interaction

data class JsCallbackData(val studentName: String = "",
                          val avatar: String = "",
                          val category: Int,
                          val cover: Int,
                          val insId: String = "",
                          val interactionId: Int,
                          val lessonId: String = "",
                          val point: Int,
                          val teacherId: Int,
                          val studentId: Int,
                          val type: Int)
