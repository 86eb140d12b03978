/*
 * Holds the reminder payload for class start or break time, with the current material, class and
 * lesson pointers.
 */
package com.solsavio.paintboard.repository.pojo

/**
 * Description: 上课、休息提醒实体
 */
data class RemindInfo(
    val current_time: String,
    val material: Material?,
    val clazz: ClazzInfo,
    val lesson_dict: LessonDict
) {
    data class LessonDict(
        val current: Int,
        val next: Int,
        val pre: Any // ClazzInfo为JsonObject时，Gson会解析为LinkedTreeMap
    )
}
