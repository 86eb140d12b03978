/*
 * Holds temporary app content: carousel slides, teacher videos and pre-class videos. TeacherVideo
 * and Carousel implement XBanner's banner types, so the banner widget can read each item's url and
 * title straight from these objects.
 */
package com.solsavio.paintboard.repository.pojo

import com.stx.xhb.xbanner.entity.BaseBannerInfo
import com.stx.xhb.xbanner.entity.SimpleBannerInfo

data class AppTemporaryConfig(
    val carousel: List<Carousel>,
    val teacher_videos: List<TeacherVideo>,
    val pre_class_videos: List<PreClassVideo>
) {
    data class PreClassVideo(
        val url: String,
        val cover: String
    )

    data class TeacherVideo(
        val title: String,
        val url: String,
        val cover: String
    ): BaseBannerInfo {
        override fun getXBannerTitle(): String {
            return title
        }

        override fun getXBannerUrl(): Any {
            return url
        }
    }

    data class Carousel(
        val url: String,
        val link_url: String
    ): SimpleBannerInfo() {
        override fun getXBannerUrl(): String = url

        /**
         * Carousel slides carry no caption, so the title is always null.
         */
        override fun getXBannerTitle(): String? = null
    }
}
