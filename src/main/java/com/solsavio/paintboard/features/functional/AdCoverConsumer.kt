/*
 * Takes each ad list it receives and hands the non-null cover URLs to AdPrecacher for caching.
 */
package com.solsavio.paintboard.features.functional

import com.solsavio.paintboard.repository.db.AdLaunch
import io.reactivex.functions.Consumer

object AdCoverConsumer : Consumer<List<AdLaunch>> {
    override fun accept(adList: List<AdLaunch>) {
        AdPrecacher.preloadCovers(adList.map { it.cover_url }.filterNotNull())
    }
}
