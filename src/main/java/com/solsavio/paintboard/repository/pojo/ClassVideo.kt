/*
 * Carries two string lists and two lists of VideoDetail entries, each an integer id with a url.
 */
package com.solsavio.paintboard.repository.pojo

data class ClassVideo(
        val video_playback: List<String>,
        val video_normal: List<VideoDetail>,
        val video_deleted: List<VideoDetail>,
        val app_video_playback: List<String>
) {
        class VideoDetail(val id: Int, val url: String)
}
