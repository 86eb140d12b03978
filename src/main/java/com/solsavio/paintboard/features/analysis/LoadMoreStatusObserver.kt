/*
 * Translates load-more states from the ViewModel into calls on the adapter's load-more footer.
 */
package com.solsavio.paintboard.features.analysis

import androidx.lifecycle.Observer
import com.chad.library.adapter.base.loadmore.LoadMoreStatus

internal class LoadMoreStatusObserver(private val adapter:AnalysisReportAdapter) : Observer<LoadMoreStatus>{
    override fun onChanged(loadMoreStatus: LoadMoreStatus?) {
        when(loadMoreStatus) {
            LoadMoreStatus.Complete -> adapter.loadMoreModule.loadMoreComplete()
            LoadMoreStatus.Fail -> adapter.loadMoreModule.loadMoreFail()
            // End marks that no more pages exist. Any other value, including null, puts the footer
            // back into loading.
            LoadMoreStatus.End -> adapter.loadMoreModule.loadMoreEnd()
            else -> adapter.loadMoreModule.loadMoreToLoading()
        }
    }

}
