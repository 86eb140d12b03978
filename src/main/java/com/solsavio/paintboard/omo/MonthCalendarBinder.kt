/*
 * Keeps a month calendar widget and its title in step with the shared view model's current date,
 * and marks days that have classes. Picking a day in the calendar or tapping the today button
 * writes the date to the view model, whose date observer then retitles, selects and scrolls the
 * calendar. One month model is observed at a time, and it is swapped whenever the calendar pages
 * to another month. Both observers are registered with observeForever, so unbind must be called to
 * detach them.
 */
package com.solsavio.paintboard.omo

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.solsavio.paintboard.utils.toYearMonth
import com.solsavio.paintboard.widgets.StatusLayout
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

/**
 * 绑定日历的行为
 *
 */
class MonthCalendarBinder(
        val viewModel: OmoClassViewModel,
        val calendarView: CalendarView,
        val titleView: TextView,
        fl_today_btn: View
) {
    /**
     * The month model whose status is being observed; it is replaced on each month change, so it
     * always points at the page currently shown.
     */
    lateinit var monthClassModel: CalendarViewModel

    private val statusObserver: Observer<StatusLayout.StatusState> = Observer {
        // Marks are rebuilt only after a successful load, keyed by each day's toString(); days
        // failing hasScheme() get no mark.
        if (it.status == StatusLayout.STATUS_CONTENT) {
            calendarView.setSchemeDate(mapOf(*monthClassModel.getDayDataCache().keys
                    .map { date ->
                        monthClassModel.getCalendarDay(date)
                    }
                    .filter { calendarDay ->
                        calendarDay.hasScheme()
                    }
                    .map { calendarDay ->
                        calendarDay.toString() to calendarDay
                    }
                    .toTypedArray())
            )


        }
    }

    /**
     * Start and end of the selection range are the same day, so the widget shows a single selected
     * date.
     */
    private val dateObserver: Observer<LocalDate> = Observer {
        titleView.text = "${it.year}   ${it.monthValue}月"
        calendarView.setSelectCalendarRange(it.year, it.monthValue, it.dayOfMonth,
                it.year, it.monthValue, it.dayOfMonth
        )
        calendarView.scrollToCalendar(it.year, it.monthValue, it.dayOfMonth, true)
    }

    /**
     * The date observer is registered first, so the calendar shows the view model's current date
     * as soon as binding starts.
     */
    init {
        //观察数据变化，并更新UI
        viewModel.currentDate.observeForever(dateObserver)


        // The non-null assertion relies on the view model setting today's date in its own init
        // block.
        monthClassModel = viewModel.getMonthModel(toYearMonth(viewModel.currentDate.value!!))
        monthClassModel.getStatusLiveData().observeForever(statusObserver)

        calendarView.setOnMonthChangeListener { year, month ->
            titleView.text = "$year ${month}月"

            // The old month's observer is detached before the model is replaced, so a late load of
            // a page scrolled away from cannot overwrite the marks.
            monthClassModel.getStatusLiveData().removeObserver(statusObserver)
            monthClassModel = viewModel.getMonthModel(YearMonth.of(year, month))
            monthClassModel.getStatusLiveData().observeForever(statusObserver)

        }

        calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
                // This write feeds back into the date observer; the view model ignores equal
                // dates, so the round trip stops after one pass.
                viewModel.currentDate.value = LocalDate.of(calendar.year, calendar.month, calendar.day)
            }

            override fun onCalendarOutOfRange(calendar: Calendar) {
            }
        })

        fl_today_btn.setOnClickListener {

            LocalDate.now().also {
                viewModel.currentDate.value = it
                calendarView.scrollToCalendar(it.year, it.monthValue, it.dayOfMonth, true)
            }
        }
    }

    /**
     * Only the current month model is detached here, which is enough because earlier models were
     * detached as the pages changed.
     */
    fun unbind() {
        viewModel.currentDate.removeObserver(dateObserver)
        monthClassModel.getStatusLiveData().removeObserver(statusObserver)
    }



}
