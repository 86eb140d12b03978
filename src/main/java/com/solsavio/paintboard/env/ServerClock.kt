/*
 * Estimates server time by pairing a server timestamp with the monotonic elapsed-realtime clock,
 * so later changes to the device clock do not shift it. Until sync succeeds, the base is the local
 * time at first use, so the offset is about zero. First access also sets the process default time
 * zone to GMT+08.
 */
package com.solsavio.paintboard.env

import android.annotation.SuppressLint
import android.os.SystemClock
import com.solsavio.paintboard.api.RetrofitManager
import com.solsavio.paintboard.api.TaobaoApis
import com.solsavio.paintboard.utils.RetryWithDelay
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Date
import java.util.TimeZone

object ServerClock {
    val timeZone: TimeZone = TimeZone.getTimeZone("GMT+08");

    init {
        TimeZone.setDefault(timeZone)
    }

    /**
     * Together with serverDate, this forms the base pair written by updateBaseTime, and both must
     * be replaced together.
     */
    private var bootElapsedRealtime = SystemClock.elapsedRealtime()
    private var serverDate = Date()

    @SuppressLint("CheckResult")
    private fun syncFromServer() {
        Retrofit.Builder()
            .client(RetrofitManager.instance.httpClient)
            .baseUrl("http://api.m.taobao.com/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(TaobaoApis::class.java)
            .getTaobaoTimestamp()
            .retryWhen(RetryWithDelay(Int.MAX_VALUE, 1000L))
            .subscribe({
                // t is read as epoch milliseconds, and the base pair is reset at the moment the
                // response arrives.
                updateBaseTime(Date(it.data.t.toLong()))
            }, {
                // failures are ignored; retries run before this point
            })
    }

    private fun updateBaseTime(date: Date) {
        bootElapsedRealtime = SystemClock.elapsedRealtime()
        serverDate = date
    }

    fun now(): ServerDate {
        // Current time plus the offset gives the estimated server time now.
        return ServerDate(offsetMillis, System.currentTimeMillis())
    }

    /** Difference between the server time and the local clock, in milliseconds. */
    val offsetMillis: Long
        get() {
            // Example: the server reported T at sync, 5,000 ms of elapsed realtime have passed
            // since then, and the local clock reads T+2,000. The server's time is now T+5,000, so
            // the offset is 3,000 ms.
            return serverDate.time + (SystemClock.elapsedRealtime() - bootElapsedRealtime) - System.currentTimeMillis()
        }

    fun sync() {
        syncFromServer()
    }

    fun toServerDate(timestamp: Long): ServerDate {
        return ServerDate(offsetMillis, timestamp)
    }

}
