package com.solsavio.paintboard.widgets

import android.content.Context
import android.util.AttributeSet
import rorbin.q.radarview.RadarView

class FFRadarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RadarView(context, attrs, defStyleAttr) {

    private var mAnimeUtil = rorbin.q.radarview.b.a(this)

    /**
     * The index is unused; every value goes through mAnimeUtil with ZOOM.
     */
    override fun animeValue(index: Int, data: rorbin.q.radarview.a) {
        if (!mAnimeUtil.d(data)) {
            mAnimeUtil.c(rorbin.q.radarview.b.a.d.ZOOM, 0, data)
        }
    }
}
