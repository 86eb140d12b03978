/*
 * Holds the user's feedback list as LiveData and starts fetching it from FeedbackRepository as
 * soon as the ViewModel is constructed. A success replaces the whole list on the main thread,
 * while an error leaves the previous value in place. Subscriptions are kept in a
 * CompositeDisposable that onCleared empties.
 */
package com.solsavio.paintboard.features.account

import android.annotation.SuppressLint

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.solsavio.paintboard.repository.pojo.FeedbackInfo
import com.solsavio.paintboard.utils.CommonUtils
import com.solsavio.paintboard.utils.RetryWithDelay

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class FeedbackViewModel : ViewModel() {
    /**
     * Created lazily with an empty list, so observers start from an empty list rather than null.
     */
    private val entriesHolder: MutableLiveData<List<FeedbackInfo>> by lazy {
        MutableLiveData<List<FeedbackInfo>>().apply {
            value = ArrayList()
        }
    }

    /**
     * Read-only view, so only this class can change the value.
     */
    val entries: LiveData<List<FeedbackInfo>> get() = entriesHolder

    private val repository = FeedbackRepository()

    private val disposables = CompositeDisposable()

    init {
        loadEntries()
    }

    @SuppressLint("CheckResult")
    fun loadEntries() {
        // Each call adds another subscription. The response's nullable data.entries goes through
        // orEmptyList before replacing the value.
        disposables.add(repository.getFeedbackList()
            .retryWhen(RetryWithDelay(3, 30000))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ rootResp ->
                entriesHolder.value = CommonUtils.orEmptyList(rootResp?.data?.entries)
            }, {
                //errors are ignored
            }))
    }

    override fun onCleared() {
        // clear() disposes a pending request, so a late response cannot post into a cleared
        // ViewModel.
        disposables.clear()
        super.onCleared()
    }
}
