/*
 * Produces simulated notification pages: each load emits one list of twenty strings after a
 * five-second delay, with the work subscribed on the IO scheduler. The page number decides which
 * consecutive item numbers the list holds.
 */
package com.solsavio.paintboard.features.notification

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

// Simulated notifications: twenty entries per page, delivered after a delay
class NotificationDataSource {
    fun loadMessageNotifications(page: Int): Observable<List<String>> {
        // The empty string only triggers the chain, and the mapper ignores it.
        return Observable.just("")
            .delay(5, TimeUnit.SECONDS)
            .map(MessageNotificationMapper(
                page))
            .subscribeOn(Schedulers.io())
    }

    fun loadSystemNotifications(page: Int): Observable<List<String>> {
        return Observable.just("")
            .delay(5, TimeUnit.SECONDS)
            .map(SystemNotificationMapper(
                page))
            .subscribeOn(Schedulers.io())
    }

    private class SystemNotificationMapper(private val page: Int) : Function<String, List<String>> {
        override fun apply(input: String): List<String> {
            // Item numbers are (page - 1) * 20 + it, so page 1 gives 1..20 and page 2 gives
            // 21..40.
            return (1..20).map {
                "系统通知 ${(page - 1) * 20 + it}"
            }
        }
    }

    private class MessageNotificationMapper(private val page: Int) : Function<String, List<String>> {
        override fun apply(input: String): List<String> {
            return (1..20).map {
                "消息通知 ${(page - 1) * 20 + it}"
            }
        }
    }
}
