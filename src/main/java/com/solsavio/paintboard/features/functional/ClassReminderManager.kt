/*
 * Keeps a live list of the user's upcoming classes so screens can show them with countdowns. start
 * launches two timers: one fetches again every two minutes, logging in with the saved credentials
 * and then asking ClassFetcher for classes, and the other re-posts the list every second so
 * observers redraw. Fetched lists reach the LiveData through doOnNext, and stop disposes both
 * timers and empties the list. ClassFetcher returns either a single reminder entry or a merged
 * list of ClazzInfo and OmoClass items sorted by start time, depending on UserSession's isOmo
 * flag.
 */
package com.solsavio.paintboard.features.functional

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solsavio.paintboard.api.NetClient
import com.solsavio.paintboard.env.Platform
import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.features.account.AccountManager
import com.solsavio.paintboard.repository.pojo.ClazzInfo
import com.solsavio.paintboard.repository.pojo.OmoClass
import com.solsavio.paintboard.repository.pojo.PagingResponse
import com.solsavio.paintboard.repository.pojo.RootResponse
import com.solsavio.paintboard.utils.DeviceInfo
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object ClassReminderManager {
    /**
     * A single ClassFetcher is used by every fetch; it keeps no state of its own.
     */
    private val repository = ClassFetcher()
    /**
     * Guards start against launching a second pair of timers; stop clears it so start can run
     * again.
     */
    private var started = false
    /**
     * This handle and countdownDisposable let stop, and a repeated startPolling, cancel the
     * running intervals.
     */
    private var fetchDisposable: Disposable? = null

    private var countdownDisposable: Disposable? = null

    /**
     * Starts as an empty list, so observers get a non-null value before the first fetch; the
     * element type is Any because it holds ClazzInfo, OmoClass and reminder data objects together.
     */
    private val pendingClasses by lazy {
        MutableLiveData<List<Any>>().also {
            it.value = arrayListOf()
        }
    }

    /**
     * The interval has an initial delay of 0, so the first re-post happens as soon as the
     * countdown starts.
     */
    private fun startCountdown() {
        // Re-posts the current value every second so observers can refresh their countdowns
        countdownDisposable =
            Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // setValue must run on the main thread, which observeOn ensures; assigning the
                    // same list again still notifies active observers.
                    mutablePending.value = mutablePending.value
                }, {
                    Log.w("Feibo", "countdownTimer", it)
                })
    }

    private fun startPolling() {
        // Disposing any earlier subscription first means a second call never leaves two polling
        // intervals running.
        fetchDisposable?.dispose()
        // The first fetch comes only after two minutes. The subscriber does nothing because
        // results reach the list through doOnNext in fetchLatestPendingClass. A failed fetch is
        // logged and skipped, so polling continues with the next tick.
        fetchDisposable =
            Observable.interval(2, 2, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    fetchLatestPendingClass()
                        .doOnError { e -> Log.w("Feibo", "fetchLatestPendingClass", e) }
                        .onErrorResumeNext(Observable.empty<ArrayList<Any>>())
                }
                // On error, switch to a source that never emits
                .onErrorResumeNext(ObservableSource<ArrayList<Any>> {

                })
                .subscribe({

                }, {
                    Log.w("Feibo", "fetchLatestPendingClass", it)
                })
    }

    /**
     * Exposed read-only; the list stays empty until the first successful fetch, which comes two
     * minutes after start unless fetchLatestPendingClass is called directly.
     */
    fun getPendingClasses(): LiveData<List<Any>> {
        return mutablePending
    }

    fun fetchLatestPendingClass(): Observable<ArrayList<Any>> {
        // The login is repeated on every call, so each fetch uses the credentials saved at that
        // moment.
        val account = AccountManager.getSavedCredentials()
        val ipAddress = DeviceInfo.getWifiIpAddress()
        val platform = Platform.getPlatform()
        return NetClient.apiV2Client
            .login(account.username, account.password, ipAddress, platform)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                val userInfo = it.data
                // The login result is stored before fetchClasses runs, because fetchClasses
                // branches on UserSession's isOmo.
                UserSession.UserStore.setLoginInfo(userInfo)
                repository.fetchClasses()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Publishing here lets every subscriber, the polling loop included, update the
                // shared list without handling results itself.
                mutablePending.value = it
            }
    }

    fun start() {
        if (started) {
            return
        }
        started = true

        startPolling()
        startCountdown()
    }

    fun stop() {
        started = false
        fetchDisposable?.dispose()
        countdownDisposable?.dispose()
        // Clearing the list means observers show no classes after reminders stop.
        mutablePending.value = arrayListOf()
    }

    private val mutablePending get() = pendingClasses

    class ClassFetcher {
        fun fetchClasses(): Observable<ArrayList<Any>> {
            return if (UserSession.UserStore.isOmo()) {
                fetchOmoClasses()
            } else {
                NetClient.apiV2Client
                    .classesRemind()
                    .map {
                        // Yields at most one item, the whole reminder data object, and only when
                        // it names a course; otherwise an empty list.
                        if (it.data?.clazz?.course != null) arrayListOf<Any>(it.data!!)
                        else arrayListOf<Any>()
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }
        }

        fun fetchOmoClasses(): Observable<ArrayList<Any>> {
            return NetClient.omoClient
                .getRecentClassTime()
                .flatMap {
                    // An empty most_recent means no upcoming class, so an empty list is returned
                    // without further requests.
                    val mostRecent = it.data!!.most_recent
                    if (mostRecent.isEmpty()) {
                        Observable.just(arrayListOf<Any>())
                    } else {
                        // substring(0, 10) keeps the date part of a value shaped yyyy-MM-dd
                        // HH:mm:ss, so both queries cover the span from the next class to the last
                        // second of that day.
                        val classesV2 = NetClient.apiV2Client
                            .queryClasses(
                                start_time = mostRecent,
                                end_time = "${mostRecent.substring(0, 10)} 23:59:59",
                                pageSize = 999
                            )
                        val classesOmo = NetClient.omoClient
                            .getClasses(
                                0,
                                999,

                                mostRecent,
                                "${mostRecent.substring(0, 10)} 23:59:59"
                            )

                        // zip waits for both responses and pairs them; ClazzInfo entries go in
                        // first, then OmoClass entries, and null or empty pages add nothing.
                        Observable.zip(classesV2, classesOmo, { response1: RootResponse<PagingResponse<ClazzInfo>>, response2: RootResponse<PagingResponse<OmoClass>> ->
                            val clazzInfoList = response1.data?.entries
                            val omoClassList = response2.data?.entries

                            val result = arrayListOf<Any>()

                            if (!clazzInfoList.isNullOrEmpty()) {
                                result.addAll(clazzInfoList)
                            }
                            if (!omoClassList.isNullOrEmpty()) {
                                result.addAll(omoClassList)
                            }

                            result
                        })
                    }
                }
                .map {
                    // Any item that is not a ClazzInfo is cast to OmoClass.
                    val getStartTime: (Any) -> String =
                        { clazz -> if (clazz is ClazzInfo) clazz.start_time else (clazz as OmoClass).start_time }

                    // Sorts in place by comparing start_time strings, which follows time order
                    // only while both types use the same zero-padded format.
                    it.sortWith { clazz1, clazz2 ->
                        getStartTime(clazz1).compareTo(getStartTime(clazz2))
                    }

                    it
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }
}
