/*
 * Holds one shared set of choices for arranging a lesson: the order statistics, which
 * setOrderStatistics must store first, plus a date and a teacher that can be picked on separate
 * screens. proceedToArrange records each choice as it arrives. Once both choices are set, it shows
 * a confirmation dialog; until then it opens the second-step activity. arrangeSchedule sends the
 * stored ids and date to the repository, while clearSelection and reset drop the choices. Since
 * this is an object, the state lasts across screens until it is cleared.
 */
package com.solsavio.paintboard.features.schedule

import android.content.Intent
import androidx.fragment.app.Fragment
import com.solsavio.paintboard.repository.pojo.ArrangeSuccess
import com.solsavio.paintboard.repository.pojo.AvailableOrderTeacher
import com.solsavio.paintboard.repository.pojo.OrderStatistics
import com.solsavio.paintboard.utils.DateFormats
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * [ScheduleSelectionState] holds the registered order statistics together with the date and teacher
 * chosen while arranging a schedule, so the schedule screens can share them.
 */
object ScheduleSelectionState {

  private var orderStatistics: OrderStatistics? = null

  private var selectedDate: Date? = null
  private var selectedTeacher: AvailableOrderTeacher? = null

  fun setOrderStatistics(orderStatistics: OrderStatistics) {
    this.orderStatistics = orderStatistics
  }

  /**
   * Throws IllegalStateException when no statistics have been stored since the last reset.
   */
  fun requireOrderStatistics(): OrderStatistics? = orderStatistics ?: throw IllegalStateException("Must invoke register() first")

  fun getSelectedTeacher() = selectedTeacher

  fun getSelectedDate() = selectedDate

  fun clearSelection() {
    selectedDate = null
    selectedTeacher = null
  }

  /**
   * Only non-null arguments overwrite the stored choices, so a call with just a date keeps any
   * teacher picked earlier.
   */
  fun proceedToArrange(fragment: Fragment, date: Date? = null, teacher: AvailableOrderTeacher? = null): Unit = fragment.run {
    if (date != null) selectedDate = date
    if (teacher != null) selectedTeacher = teacher

    // The dialog targets the calling fragment with request code 1, and the activity fallback below
    // uses request code 2.
    if (selectedDate != null && selectedTeacher != null) {
      val timeRange = formatTimeRange()
      ScheduleConfirmDialog.newInstance(selectedTeacher!!.nickname, timeRange)
          .apply {
            setTargetFragment(fragment, 1)
          }
          .show(fragmentManager!!, "arrange")
      return
    }

    // If the fragment has no activity, nothing is started.
    fragment.activity?.let {
      fragment.startActivityForResult(
          Intent(it, ScheduleStep2Activity::class.java),
          2)
    }
  }

  /**
   * Order statistics, teacher and date must all be set before this call. The request is subscribed
   * on the io scheduler, and the caller chooses where results are observed.
   */
  fun arrangeSchedule(): Observable<ArrangeSuccess> {
    return ScheduleRepository().fetchArrangeSuccess(requireOrderStatistics()!!.id, selectedTeacher!!.id, selectedDate!!)
        .subscribeOn(Schedulers.io())
  }

  fun reset() {
    clearSelection()
    orderStatistics = null
  }

  fun formatTimeRange(): String {
    // Converts the course duration from minutes to milliseconds, so 45 becomes 2,700,000 ms added
    // to the start. A missing course or duration gives 0, and the range then starts and ends at
    // the same instant.
    val duration = TimeUnit.MINUTES.toMillis((requireOrderStatistics()?.course?.duration ?: 0).toLong())
    val start = selectedDate!!
    val endDate = Date(start.time + duration)
    return DateFormats.formatRange(start, endDate)
  }
}
