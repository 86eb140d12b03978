/*
 * Immutable record of one video entry: ids, times, counts and several URLs. Only clazz is
 * nullable, so the nested class details may be absent.
 */
package com.solsavio.paintboard.repository.pojo

data class VelmeRenVideo(
    val clazz_id: Int,
    val create_time: String,
    val duration: Int,
    val id: Int,
    val record_id: String,
    val room_id: String,
    val speaking_time: Int,
    val student_id: String,
    val top_video_url: String,
    val video_url: String,
    val qiniu_first_frame_picture:String,
    val qiniu_top_video_url:String,
    val clazz: Clazz?
) {
    /**
     * Class details, with every time value kept as a plain String rather than a parsed date.
     */
    data class Clazz(
        val attendance: Int,
        val create_time: String,
        val end_time: String,
        val id: Int,
        val start_time: String,
        val title: String
    )
}
