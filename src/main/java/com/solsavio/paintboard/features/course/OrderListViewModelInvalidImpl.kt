/*
 * Supplies the invalid list: fetched order statistics kept only if canceled or expired, while the
 * base class sorts and publishes them.
 */
package com.solsavio.paintboard.features.course

import com.solsavio.paintboard.repository.pojo.OrderStatistics
import io.reactivex.Observable

class OrderListViewModelInvalidImpl : OrderListViewModel() {
    private val repository = OrderRepository()

    override fun fetchOrders(): Observable<List<OrderStatistics>> {
        return repository.fetchOrderStatistics()
            .map { orders ->
                orders.mapNotNull {
                    it.takeIf {
                        it.isOrderCanceled || it.isExpired
                    }
                }
            }
    }

}
