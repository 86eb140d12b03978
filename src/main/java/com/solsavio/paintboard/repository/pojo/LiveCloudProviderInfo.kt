/*
 * Immutable value holder for one live class session: time window, status, teacher, user and
 * institution ids, a token, two text URLs and its students.
 */
package com.solsavio.paintboard.repository.pojo

data class LiveCloudProviderInfo(
    val avatar: String,
    val class_type: String,
    val clazz_id: Int,
    val end_time: String,
    val institution_id: Int,
    val nickname: String,
    val start_time: String,
    val status: Int,
    val students: List<Student>,
    val teacher_id: Int,
    val textUrl: String,
    val textUrlbackUp: String,
    val title: String,
    val token_id: String,
    val user_id: Int,
    val user_role: String
) {
    /**
     * One enrolled student; mobile is a Long, so any leading zeros are not kept.
     */
    data class Student(
        val avatar: String,
        val id: Int,
        val mobile: Long,
        val name: String
    )
}
