/*
 * Extends XBanner's SimpleBannerInfo so the banner can read each image's URL and title.
 */
package com.solsavio.paintboard.repository.pojo

import com.stx.xhb.xbanner.entity.SimpleBannerInfo

/**
 * 画板首页推广图片
 */
data class HomeBannerImage(
    val title: String?,
    val url: String
) : SimpleBannerInfo() {

    override fun getXBannerUrl(): String {
        return this.url
    }

    /**
     * The title may be null and is returned unchanged.
     */
    override fun getXBannerTitle(): String? {
        return this.title
    }

}
