package com.solsavio.paintboard.features.evaluation

import com.willy.ratingbar.BaseRatingBar

/**
 * Puts a bar that was dragged below one star back to one star. Posted rather than run inside the
 * rating callback, so the bar has finished its own update first.
 */
internal class ResetRatingRunnable(private val ratingBar: BaseRatingBar) : Runnable {

    override fun run() {
        ratingBar.rating = 1.0f
    }
}
