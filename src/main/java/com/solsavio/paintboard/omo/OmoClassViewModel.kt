/*
 * Holds the selected date and a per-month cache of calendar models shared with the calendar
 * binder. Changing the date creates or revives the model for the date's month, so that month's
 * data loads as a side effect of selection.
 */
package com.solsavio.paintboard.omo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solsavio.paintboard.utils.toYearMonth
import com.solsavio.paintboard.widgets.StatusLayout
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

class OmoClassViewModel : ViewModel() {
    val currentDate: MutableLiveData<LocalDate> = object : MutableLiveData<LocalDate>() {
        override fun setValue(newData: LocalDate) {
            // Equal dates are dropped before notifying, so observers that write the same date back
            // do not loop.
            if (value == newData) return
            super.setValue(newData)

            // The returned model is not used; the call only creates it, or refreshes it after an
            // error.
            getMonthModel(toYearMonth(newData))
        }

    }

    private val monthModels = HashMap<YearMonth, CalendarViewModel>()

    init {
        currentDate.value = LocalDate.now()
    }

    /**
     * A model is refreshed when it is first created, or when its last status was an error; a model
     * that is loaded or still loading is returned as it is.
     */
    fun getMonthModel(yearMonth: YearMonth): CalendarViewModel {
        var model = monthModels[yearMonth]
        if (null == model) {
            model = CalendarViewModel(yearMonth)
            monthModels[yearMonth] = model

            model.refresh()
        } else {
            //如果出错了，那么尝试刷新

            val status = model.getStatusLiveData().value
            if (status?.status == StatusLayout.STATUS_ERROR) {
                model.refresh()
            }
        }

        return model
    }

    /**
     * Always refreshes, whatever state the model is in.
     */
    fun loadCurrentMonth() {
        val model = monthModels[toYearMonth(currentDate.value!!)]
            ?: CalendarViewModel(toYearMonth(currentDate.value!!)).also {
                monthModels[toYearMonth(currentDate.value!!)]
            }

        model.refresh()
    }


}
