/*
 * Loads slot availability and turns it into a date-keyed grid for the table. loadSlots needs
 * setOrderStatistics to have been called first. It cancels any running request, posts a loading
 * state, and asks the subclass's fetchAvailability for 14 days starting at the server's current
 * time plus the school's lead time. The reply is mapped into 14 date keys, each with 32 half-hour
 * SlotItems. The grid goes to slots and the outcome to status, both on the main thread. The two
 * LiveData objects are created lazily by the factory objects and are exposed only as read-only
 * LiveData.
 */
package com.solsavio.paintboard.features.schedule

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solsavio.paintboard.env.AppSettingsRepository
import com.solsavio.paintboard.repository.pojo.AvailableOrderTime
import com.solsavio.paintboard.repository.pojo.OrderStatistics
import com.solsavio.paintboard.utils.CommonUtils
import com.solsavio.paintboard.widgets.StatusLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Calendar
import java.util.Date
import java.util.TreeMap
import java.util.concurrent.TimeUnit

abstract class ScheduleTimeViewModel : ViewModel() {

    /**
     * Created on first access through the factory objects; the status one starts in the loading
     * state.
     */
    private val statusLiveData by lazy(StatusLiveDataFactory)
    private val slotsLiveData by lazy(SlotsLiveDataFactory)

    private val repository = ScheduleRepository()
    @SuppressLint("SimpleDateFormat")
    private val dateFormat = java.text.SimpleDateFormat("yyyy-MM-dd")

    @SuppressLint("SimpleDateFormat")
    private val timeFormat = java.text.SimpleDateFormat("HH:mm")

    /**
     * Holds the current request so that a reload or onCleared can cancel it.
     */
    private var disposable: Disposable? = null

    // 下方维持单例 (accessor), 不可调用 setValue 的 livedata 列表
    val slots: LiveData<TreeMap<String, Array<AvailableOrderTime.SlotItem>>>
        get() = mutableSlots

    val status: LiveData<StatusLayout.StatusState>
        get() = mutableStatus

    /**
     * Must be set before loadSlots runs, or reading it throws.
     */
    private lateinit var orderStatistics: OrderStatistics

    /**
     * Fetch all data and post to LiveData.
     */
    fun loadSlots() {
        // Cancelling first keeps a slower earlier response from overwriting a newer grid.
        disposable?.dispose()

        mutableStatus.value = StatusLayout.StatusState("status_loading")

        val schoolSettings = AppSettingsRepository.schoolSettings.value
        // The lead time is in minutes and defaults to 120 when school settings have not loaded.
        val leadTimeOffset = schoolSettings?.lead_time ?: 120
        // With the default of 120, the range starts two hours after the server's current time, so
        // earlier slots on that first day are left to the server's answer.
        val rangeStart = Date(CommonUtils.localToServerTime(Date()).time + TimeUnit.MINUTES.toMillis(leadTimeOffset.toLong()))
        disposable = fetchAvailability(repository, orderStatistics, rangeStart, 14).map { danysMap ->
            val tableData = TreeMap<String, Array<AvailableOrderTime.SlotItem>>()
            val calendar = Calendar.getInstance()
            calendar.time = rangeStart
            // Builds exactly 14 consecutive day keys, starting on the date of rangeStart, whatever
            // the reply holds.
            for (i in 1..14) { // 2 weeks
                val dateKey = dateFormat.format(calendar.time)
                val slotsMap = danysMap[dateKey]
                // Slot index i gives i*30 minutes after 07:00, so i=0 is 07:00 and i=31 is 930
                // minutes, which is hour 15, minute 30, giving 22:30; this lambda's i shadows the
                // day counter.
                val slots = Array<AvailableOrderTime.SlotItem>(32) { i ->
                    val minutes = i * 30
                    val minute = minutes % 60
                    val hour = minutes / 60
                    // Only the hour and minute matter, because timeFormat prints just HH:mm from
                    // this deprecated Date constructor.
                    val time = timeFormat.format(Date(0, 0, 0, hour + 7, minute)) //7~22
                    // A date or time missing from the reply counts as unavailable.
                    val available = slotsMap?.get(time) ?: false
                    AvailableOrderTime.SlotItem(time, available)
                }
                tableData[dateKey] = slots
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }
            tableData
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            mutableSlots.value = it
            mutableStatus.value = StatusLayout.StatusState(if (mutableSlots.value?.isEmpty() == true) "status_empty" else "status_content")
        }, {
            // The error state carries the throwable so the fragment can check its HTTP code.
            mutableStatus.value = StatusLayout.StatusState("status_error", it)
        })
    }

    fun setOrderStatistics(ordersStatistics: OrderStatistics) {
        this.orderStatistics = ordersStatistics
    }

    /**
     * Cancels the request in flight so it cannot post after the view model is gone.
     */
    override fun onCleared() {
        disposable?.dispose()
        super.onCleared()
    }

    /**
     * Returns slot availability keyed by date and time.
     */
    protected abstract fun fetchAvailability(repository: ScheduleRepository, ordersStatistics: OrderStatistics, startDate: Date, count: Int): Observable<TreeMap<String, TreeMap<String, Boolean>>>

    /**
     * Private mutable views over the lazy LiveData; only this class can set values.
     */
    private val mutableSlots: MutableLiveData<TreeMap<String, Array<AvailableOrderTime.SlotItem>>>
        get() = slotsLiveData
    private val mutableStatus: MutableLiveData<StatusLayout.StatusState>
        get() = statusLiveData
}
