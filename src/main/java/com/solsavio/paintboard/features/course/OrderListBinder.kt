/*
 * Passes each order list the LiveData publishes to the adapter as a fresh mutable copy that
 * replaces its items.
 */
package com.solsavio.paintboard.features.course

import androidx.lifecycle.Observer
import com.solsavio.paintboard.repository.pojo.OrderStatistics

internal class OrderListBinder(private val adapter: OrderListAdapter) : Observer<List<OrderStatistics>> {
    override fun onChanged(orders: List<OrderStatistics>) {
        adapter.setNewInstance(orders.toMutableList())
    }
}
