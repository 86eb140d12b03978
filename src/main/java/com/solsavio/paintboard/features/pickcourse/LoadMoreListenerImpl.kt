/*
 * Ends every load-more request at once, so the course list never asks for a page beyond what it
 * already holds.
 */
package com.solsavio.paintboard.features.pickcourse

import com.chad.library.adapter.base.listener.OnLoadMoreListener

class LoadMoreListenerImpl(private val adapter: PickCourseActivity.PickCourseAdapter) :
    OnLoadMoreListener {
    override fun onLoadMore() {
        adapter.loadMoreModule.loadMoreEnd()
    }
}
