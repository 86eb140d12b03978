/*
 * Fetches availability before any teacher is chosen: it asks the repository with the order
 * statistics' id, start date and count, and subscribes on the IO scheduler.
 */
package com.solsavio.paintboard.features.schedule

import com.solsavio.paintboard.repository.pojo.OrderStatistics
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.TreeMap

class ScheduleTimeViewModelStep1Impl : ScheduleTimeViewModel() {

    override fun fetchAvailability(repository: ScheduleRepository, ordersStatistics: OrderStatistics, startDate: Date, count: Int): Observable<TreeMap<String, TreeMap<String, Boolean>>> {
        return repository.fetchAvailableOrderTimes(ordersStatistics.id, startDate, count).subscribeOn(Schedulers.io())
    }
}
