/*
 * Wraps the version-2 API client to load an order's lessons, its lesson classes and order
 * statistics. Each call subscribes on the IO scheduler. Only the statistics response is reshaped,
 * from a keyed map into one flat list.
 */
package com.solsavio.paintboard.features.course

import com.solsavio.paintboard.api.NetClient
import com.solsavio.paintboard.repository.pojo.OrderLesson
import com.solsavio.paintboard.repository.pojo.OrderLessonClazz
import com.solsavio.paintboard.repository.pojo.OrderStatistics
import com.solsavio.paintboard.repository.pojo.RootResponse
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class OrderRepository {
    fun fetchOrderLessons(orderId : Int) : Observable<OrderLesson> {
        return NetClient.apiV2Client
                .getOrderLesson(orderId)
                .subscribeOn(Schedulers.io())
    }

    fun fetchOrderLessonClazzes(orderId : Int) : Observable<OrderLessonClazz> {
        return NetClient.apiV2Client
                .getOrderLessonClass(orderId)
                .subscribeOn(Schedulers.io())
    }

    /**
     * Only this call is mapped: the wrapped response is unpacked into a flat list, so callers
     * never see the map keys.
     */
    fun fetchOrderStatistics() : Observable<List<OrderStatistics>> {
        return NetClient.apiV2Client
                .getOrderStatistics()
                .subscribeOn(Schedulers.io())
                .map(OrderStatisticsMapper)
    }

    private object OrderStatisticsMapper : Function<RootResponse<Map<String, List<OrderStatistics>>>, List<OrderStatistics>> {
        override fun apply(t: RootResponse<Map<String, List<OrderStatistics>>>): List<OrderStatistics> {
            // Concatenates every list in the map in the map's iteration order, e.g. {a:[x],
            // b:[y,z]} becomes [x, y, z]; a null data field yields an empty list.
            return t.data?.values?.fold(mutableListOf(), { accumulator, list ->
                accumulator.addAll(list)
                accumulator
            }) ?: listOf()
        }
    }
}
