/*
 * Swaps RadarView's per-value animation for one zoom animation of the whole data set, run by this
 * view's own AnimeUtil.
 */
package com.solsavio.paintboard.widgets

import android.content.Context
import android.util.AttributeSet
import rorbin.q.radarview.RadarView

class FFRadarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RadarView(context, attrs, defStyleAttr) {

    private var mAnimeUtil = rorbin.q.radarview.util.AnimeUtil(this)

    override fun animeValue(index: Int, data: rorbin.q.radarview.RadarData) {
        // The index is ignored, and a zoom already playing for this data is not restarted.
        if (!mAnimeUtil.isPlaying(data)) {
            mAnimeUtil.animeValue(rorbin.q.radarview.util.AnimeUtil.AnimeType.ZOOM, 0, data)
        }
    }
}
