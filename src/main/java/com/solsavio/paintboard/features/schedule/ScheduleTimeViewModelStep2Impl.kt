/*
 * Supplies the second scheduling step with one teacher's open times, so setSelectedTeacher must be
 * called before any fetch. fetchAvailability passes the teacher id, order id, start date and count
 * to the repository. It then reshapes the response through SlotMapper on the io scheduler into a
 * map from date to times of day, with both levels sorted by their string keys.
 */
package com.solsavio.paintboard.features.schedule

import com.solsavio.paintboard.repository.pojo.AvailableOrderTeacher
import com.solsavio.paintboard.repository.pojo.AvailableTimeByTeacher
import com.solsavio.paintboard.repository.pojo.OrderStatistics
import com.solsavio.paintboard.repository.pojo.RootResponse
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TreeMap

class ScheduleTimeViewModelStep2Impl : ScheduleTimeViewModel() {

  private val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
  private var selectedTeacher: AvailableOrderTeacher? = null

  /**
   * Throws IllegalStateException when no teacher has been set.
   */
  override fun fetchAvailability(
    repository: ScheduleRepository,
    ordersStatistics: OrderStatistics,
    startDate: Date,
    count: Int
  ) = repository.fetchAvailableTimeByTeacher(
      selectedTeacher?.id ?: throw IllegalStateException("The function init(selectedTeacher: AvailableOrderTeacher.EntriesBean) must be invoked first"),
      ordersStatistics.id, startDate, count
  )
      .map(SlotMapper)
      .subscribeOn(Schedulers.io())

  fun setSelectedTeacher(selectedTeacher: AvailableOrderTeacher) {
    this.selectedTeacher = selectedTeacher
  }

  private object SlotMapper : Function<RootResponse<List<AvailableTimeByTeacher>>, TreeMap<String, TreeMap<String, Boolean>>> {
    /**
     * Throws if the response carries no data list.
     */
    override fun apply(it: RootResponse<List<AvailableTimeByTeacher>>): TreeMap<String, TreeMap<String, Boolean>> {
      return it.data!!.pour()
    }

    // Groups the slots by date, keyed by the "HH:mm" part of each time slot.
    private fun List<AvailableTimeByTeacher>.pour(): TreeMap<String, TreeMap<String, Boolean>> {
      val map = TreeMap<String, TreeMap<String, Boolean>>()
      for (slot in this) {
        // Creates the inner map for a date on its first slot and reuses it for each later slot
        // with that date.
        val timesOfDay = map[slot.date_slot] ?: TreeMap<String, Boolean>().also {
          map[slot.date_slot] = it
        }
        timesOfDay[slot.time_slot.substring(0, 5)] = true
      }

      return map
    }
  }
}
