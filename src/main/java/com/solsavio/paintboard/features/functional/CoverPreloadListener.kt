/*
 * Records the outcome of one cover download in its batch and resubmits the batch's failures once
 * every URL has reported back.
 */
package com.solsavio.paintboard.features.functional

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.io.File
import java.util.ArrayList

class CoverPreloadListener(private val failedUrls: ArrayList<String>, private val url: String, private val allUrls: List<String>, private val readyUrls: ArrayList<String>) : RequestListener<File> {
    override fun onResourceReady(resource: File?, model: Any?, target: Target<File>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        readyUrls.add(url)
        // With 3 URLs, 2 ready and 1 failed, the third callback sees 2 + 1 == 3 and resubmits only
        // the failed URL as a new batch.
        if (failedUrls.size > 0 && readyUrls.size + failedUrls.size == allUrls.size) {
            AdPrecacher.preloadCovers(failedUrls)
        }
        // Returning true tells Glide the event is handled, so the target is not notified.
        return true
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<File>?, isFirstResource: Boolean): Boolean {
        failedUrls.add(url)
        if (failedUrls.size > 0 && readyUrls.size + failedUrls.size == allUrls.size) {
            AdPrecacher.preloadCovers(failedUrls)
        }
        return false
    }
}
