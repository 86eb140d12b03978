/*
 * Replaces the adapter's entire data set with a fresh mutable copy each time the observed feedback
 * list changes.
 */
package com.solsavio.paintboard.features.account

import androidx.lifecycle.Observer
import com.solsavio.paintboard.repository.pojo.FeedbackInfo

internal class AdapterBinder(private val adapter: MyFeedbackActivity.Adapter) : Observer<List<FeedbackInfo>> {
    override fun onChanged(t: List<FeedbackInfo>) {
        adapter.setNewInstance(t.toMutableList())
    }

}
