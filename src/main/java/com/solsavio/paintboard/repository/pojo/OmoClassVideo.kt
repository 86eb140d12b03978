/*
 * Groups a class's videos into two mutable lists: playback entries with two URL strings each, and
 * detail entries with id and order_base.
 */
package com.solsavio.paintboard.repository.pojo

data class OmoClassVideo(
        val video_playback: MutableList<OmoVideoPlayback>,
        val video_normal: MutableList<VideoDetail>) {

    class OmoVideoPlayback(
            val video_url: String,
            val app_video_url: String)

    class VideoDetail(val id: Int, val video_url: String, val order_base: Int)
}
