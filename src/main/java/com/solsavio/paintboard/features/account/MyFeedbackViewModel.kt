/*
 * Loads the feedback list for MyFeedbackActivity through ListViewModel, and starts the first
 * request as soon as the view model is built.
 */
package com.solsavio.paintboard.features.account

import com.solsavio.paintboard.repository.pojo.FeedbackInfo
import com.solsavio.paintboard.repository.pojo.PagingResponse
import com.solsavio.paintboard.repository.pojo.RootResponse
import com.solsavio.paintboard.utils.ListViewModel
import com.solsavio.paintboard.utils.RetryWithDelay
import io.reactivex.Observable

class MyFeedbackViewModel : ListViewModel<FeedbackInfo>() {

    private val repository = FeedbackRepository()

    init {
        refresh()
    }

    override fun requestFirstPage(): Observable<RootResponse<PagingResponse<FeedbackInfo>>> {
        // Failed first-page requests are retried through RetryWithDelay, configured with 3 and 30
        // * 1000 ms.
        return repository.getFeedbackList().retryWhen(RetryWithDelay(3, 30 * 1000L))
    }

    override fun requestPage(page: Int): Observable<RootResponse<PagingResponse<FeedbackInfo>>>? {
        return null
    }

}
