/*
 * Answers every load-more request by marking loading ended, so the adapter never fetches a further
 * page.
 */
package com.solsavio.paintboard.features.pickcourse

import com.chad.library.adapter.base.listener.OnLoadMoreListener

internal class AdapterLoadMoreListener(
    private val adapter: StudentLessonCardFragment.Adapter
) : OnLoadMoreListener {

    override fun onLoadMore() {
        adapter.loadMoreModule.loadMoreEnd()
    }
}
