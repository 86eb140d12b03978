/*
 * Supplies the valid list: orders that are neither canceled nor expired, which is the exact
 * complement of the invalid filter. It also records in AppSettings whether any of them still has
 * classes waiting to be arranged.
 */
package com.solsavio.paintboard.features.course

import com.solsavio.paintboard.env.AppSettings
import com.solsavio.paintboard.repository.pojo.OrderStatistics
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class OrderListViewModelValidImpl : OrderListViewModel() {
    private val repository = OrderRepository()

    override fun fetchOrders(): Observable<List<OrderStatistics>> {
        return repository.fetchOrderStatistics()
            .observeOn(AndroidSchedulers.mainThread())
            .map { orders ->
                orders.mapNotNull { order ->
                    order.takeIf {
                        !it.isOrderCanceled && !it.isExpired
                    }
                }
            }
            .map {
                // Records whether any order still has classes waiting to be arranged
                AppSettings.setRawEnabled(it.any { it.statistic_data.wait_arrange > 0 })

                it
            }
    }
}
