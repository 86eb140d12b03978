/*
 * Holds the state for scheduling classes by time period: a weekly grid of half-hour slots the user
 * taps, the chosen start date, class count and teacher gender, and the resulting teacher list.
 * initAvailableTime must run first, because it sets orderStatistics and availableTime, which are
 * lateinit. loadAvailableTeachers turns the ticked slots into concrete class times through
 * pickSlotKeys. It then drops the times the server already reports for the order, asks for
 * teachers for the rest, and publishes the list, loading flag and status through LiveData. Only
 * one request stays alive, since a new load or onCleared disposes the previous one.
 */
package com.solsavio.paintboard.features.schedule

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solsavio.paintboard.repository.pojo.AvailableOrderTime.SlotItem
import com.solsavio.paintboard.repository.pojo.AvailableTeacherByPeriodTimeSlot
import com.solsavio.paintboard.repository.pojo.OrderStatistics
import com.solsavio.paintboard.utils.CommonUtils
import com.solsavio.paintboard.utils.DateFormatter
import com.solsavio.paintboard.widgets.StatusLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import kotlin.math.max

class SchedulePeriodViewModel : ViewModel() {
    lateinit var orderStatistics: OrderStatistics
    /**
     * The pending slots-then-teachers request; it is disposed before each new load and in
     * onCleared.
     */
    private var disposable: Disposable? = null
    /**
     * Maps each weekday name to its 32 slots in Monday-to-Sunday insertion order; it is lateinit,
     * so reading it before initAvailableTime throws.
     */
    lateinit var availableTime: LinkedHashMap<String, Array<SlotItem>>

    // 用于存储分时间段选择排课时获取到的老师信息数据
    private val teacherListLiveData: MutableLiveData<List<AvailableTeacherByPeriodTimeSlot>> by lazy {
        MutableLiveData<List<AvailableTeacherByPeriodTimeSlot>>()
    }
    val teacherList: LiveData<List<AvailableTeacherByPeriodTimeSlot>>
        get() = teacherListSource()

    private val repository = ScheduleRepository()
    @SuppressLint("SimpleDateFormat")
    private val timeFormat = SimpleDateFormat("HH:mm")

    // 排课起始日期
    val startDate: MutableLiveData<LocalDate> = object : MutableLiveData<LocalDate>(LocalDate.now()) {
        // A date equal to the current one is ignored, so observers are not notified again for the
        // same start date.
        override fun setValue(newValue: LocalDate) {
            if (value == newValue) {
                return
            }
            super.setValue(newValue)
        }
    }

    val requiredClassCount: MutableLiveData<Int> = MutableLiveData(1)

    /**
     * Gender filter; 0 means no filter and is sent to the server as null.
     */
    val gender: MutableLiveData<Int> = object : MutableLiveData<Int>(0) {
        override fun setValue(value: Int) {
            val oldValue = this.value
            // Only a changed value is passed on, so picking the same gender again does not
            // re-notify observers.
            if (oldValue == null || oldValue != value) {
                super.setValue(value)
            }
        }
    }

    /**
     * Slots ticked in the grid; pickSlotKeys sorts this list in place by day, then time.
     */
    val selectedTimeSlotItems = ArrayList<SlotItem>()
    // 用户选择的起始位和连续课时对应的时间
    val selectedTimes: ArrayList<Date> = ArrayList()
    // 所选时间中与服务端返回的时间重合的部分
    val slotDates: ArrayList<Date> = ArrayList()

    /**
     * The index in this list becomes a slot's dayOfWeek, which pickSlotKeys compares with
     * DayOfWeek.ordinal, where Monday is 0.
     */
    private val weekDayNames = listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")

    // 加载指示数据
    private val loadingLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    val loading: LiveData<Boolean>
        get() = loadingSource()

    // 状态数据
    private val statusLiveData: MutableLiveData<StatusLayout.State> by lazy {
        // Shows the empty state until the first load finishes.
        MutableLiveData<StatusLayout.State>().apply { value = StatusLayout.State("status_empty") }
    }
    val status: LiveData<StatusLayout.State>
        get() = statusSource()

    /**
     * 初始化周一至周日每天从 7:00 起的 32 个半小时时间段，用户点击选择
     */
    fun initAvailableTime(ordersStatistics: OrderStatistics) {
        orderStatistics = ordersStatistics
        availableTime = linkedMapOf<String, Array<SlotItem>>().also { map ->
            for (weekDay in weekDayNames) {
                // Slot it starts at 7:00 plus it*30 minutes, so it=0 gives 07:00, it=3 gives 08:30
                // and it=31 gives 22:30.
                map[weekDay] = Array<SlotItem>(32) {
                    SlotItem(
                        timeFormat.format(Date(0, 0, 0, it * 30 / 60 + 7, it * 30 % 60)),
                        false,
                        weekDayNames.indexOf(weekDay)
                    )
                }
            }
        }
    }

    /**
     * 加载指定时间段的可用老师数据。
     * 排序选择的时间
     * 禁用已有的时间
     * 然后再获取老师数据，返回给界面显示，并应用检索
     */
    fun loadAvailableTeachers() {
        if (selectedTimeSlotItems.isEmpty()) {
            // 不应该出现
            throw IllegalArgumentException("请先检查参数是否满足")
        }

        selectedTimes.clear()
        slotDates.clear()

        // For today, the first class must start at least 31 minutes from now, with seconds cut.
        // For any other date, the day is open from midnight.
        val startFrom =
            if (startDate.value == LocalDate.now()) LocalDateTime.now()
                .withSecond(0).plusMinutes(31) else LocalDateTime.of(startDate.value, LocalTime.MIN)

        // This call also fills selectedTimes with the picked dates, which is why that list is
        // cleared above.
        val pickedSlotKeys = pickSlotKeys(selectedTimeSlotItems, startFrom, requiredClassCount.value!!, selectedTimes)

        // With content already on screen, only the loading flag is raised so the list stays
        // visible; otherwise the whole layout switches to the loading state.
        val currentStatus = statusSource().value
        if (currentStatus?.status == "status_content") {
            loadingSource().value = true
        } else {
            statusSource().value = StatusLayout.State("status_loading")
        }

        disposable?.dispose()

        disposable = repository.fetchClassSlots(orderStatistics.id)
            .flatMap {
                // Keys the server already returns for this order are removed, and only the
                // remaining ones are sent in the teacher query.
                val slotKeys = pickedSlotKeys - (it.data ?: arrayListOf())
                // The keys that did overlap are parsed back into dates for slotDates.
                slotDates.addAll((pickedSlotKeys - slotKeys).map { slot -> DateFormatter.parseWithFormat(slot) })

                repository.fetchAvailableTeachersByTimeSlot(
                    orderStatistics.id,
                    slotKeys.joinToString(","),
                    if (gender.value != 0) gender.value else null
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A null list becomes an empty one, and an empty list leads to the empty state
                // below.
                teacherListSource().value = CommonUtils.orEmpty(it.data)
                loadingSource().value = false
                statusSource().value =
                    if (CommonUtils.isNullOrEmpty(teacherListSource().value)) StatusLayout.State("status_empty")
                    else StatusLayout.State("status_content")
            }, {
                // On failure, the error itself is passed into the status state.
                loadingSource().value = false
                statusSource().value = StatusLayout.State("status_error", it)
            })
    }

    companion object {
        /**
         * 从起始时间开始，按排好序的时间段依次取出 classCount 节课的时间，
         * 写入 selectedTimeSlots，并返回对应的时间字符串
         */
        fun pickSlotKeys(
            selectedTimeSlotItem: ArrayList<SlotItem>,
            startDate: LocalDateTime,
            classCount: Int,
            selectedTimeSlots: ArrayList<Date>
        ): Set<String> {
            // 避免修改传入的对象
            var start = LocalDateTime.of(startDate.toLocalDate(), startDate.toLocalTime())
            if (selectedTimeSlotItem.isEmpty()) {
                // 不应该出现
                throw IllegalArgumentException("请先检查参数是否满足")
            }
            // HH:mm strings are zero-padded, so string order within a day equals time order.
            selectedTimeSlotItem.sortWith(SlotItemComparator)
            // 找到起始时间之后最近的时间段
            val closestItemIndex = selectedTimeSlotItem.indexOfFirst { item ->
                when {
                    // Finds the first slot strictly after start within the week; a slot at exactly
                    // start's minute does not count. If none is found the index is -1, and max(0,
                    // ...) below wraps to the first slot, which then lands in the next week.
                    item.dayOfWeek > start.dayOfWeek.ordinal -> true
                    item.dayOfWeek < start.dayOfWeek.ordinal -> false
                    else -> {
                        val hhmm = "${TwoDigitFormatter.padTwoDigits(start.hour)}:${
                            TwoDigitFormatter.padTwoDigits(
                                start.minute
                            )
                        }"
                        item.time > hhmm
                    }
                }
            }
            // Keeps keys in the order they were picked.
            val slots = LinkedHashSet<String>()
            for (i in 0 until classCount) {
                // Picks cycle through the sorted slots, so with 2 slots and classCount 5 the two
                // slots alternate over three weeks.
                val index = (i + max(0, closestItemIndex)) % selectedTimeSlotItem.size
                val item = selectedTimeSlotItem[index]
                val dayOfWeek = item.dayOfWeek
                val time = item.time
                when {
                    dayOfWeek > start.dayOfWeek.ordinal -> {
                        // A later weekday is reached within the same week, for example Monday (0)
                        // to Wednesday (2) adds 2 days.
                        start = start.plusDays(dayOfWeek - start.dayOfWeek.ordinal.toLong())
                    }
                    // An earlier weekday moves to that day next week: from Friday (4) to Tuesday
                    // (1) adds 6 - 4 + 1 + 1 = 4 days.
                    dayOfWeek < start.dayOfWeek.ordinal -> {
                        start =
                            start.plusDays(DayOfWeek.SUNDAY.ordinal - start.dayOfWeek.ordinal + dayOfWeek + 1L)
                    }
                    else -> {
                        val hhmm = "${TwoDigitFormatter.padTwoDigits(start.hour)}:${
                            TwoDigitFormatter.padTwoDigits(
                                start.minute
                            )
                        }"
                        // A same-day slot at or before start's time moves a full week ahead, since
                        // 6 - d + d + 1 = 7 days.
                        if (time <= hhmm) {
                            start =
                                start.plusDays(DayOfWeek.SUNDAY.ordinal - start.dayOfWeek.ordinal + dayOfWeek + 1L)
                        }
                    }
                }
                // The hour and minute are read from fixed character positions, which relies on the
                // HH:mm form built in initAvailableTime.
                start = start.withHour(time.substring(0, 2).toInt()).withMinute(time.substring(3, 5).toInt())
                // 选定后占用一分钟
                val pickedSlot = CommonUtils.toDate(start)
                selectedTimeSlots.add(pickedSlot)
                // Moving one minute on marks this slot as passed, so the next pick is strictly
                // later. For example, from Wednesday 10:00 with Mon 09:00, Wed 09:00 and Wed
                // 14:00, the picks are Wed 14:00, then next Mon 09:00, then Wed 09:00.
                start = start.plusMinutes(1L)
                // The key is the picked date as formatted by CommonUtils.toDatestring.
                slots.add(CommonUtils.toDatestring(pickedSlot))
            }
            return slots
        }

        // 方便排序
        private object SlotItemComparator : Comparator<SlotItem> {
            override fun compare(o1: SlotItem, o2: SlotItem): Int {
                // Orders by day of week first, then by time string within the same day.
                return if (o1.dayOfWeek == o2.dayOfWeek) {
                    o1.time.compareTo(o2.time)
                } else {
                    o1.dayOfWeek.compareTo(o2.dayOfWeek)
                }
            }
        }

        // 方便两位数格式化
        private object TwoDigitFormatter {
            fun padTwoDigits(value: Int) = if (value < 10) "0$value" else "$value"
        }
    }

    override fun onCleared() {
        // Stops any running request so it cannot post results after the ViewModel is gone.
        disposable?.dispose()
        super.onCleared()
    }

    /**
     * teacherList, status and loading expose these same objects as read-only LiveData.
     */
    private fun teacherListSource(): MutableLiveData<List<AvailableTeacherByPeriodTimeSlot>> {
        return teacherListLiveData
    }

    private fun statusSource(): MutableLiveData<StatusLayout.State> {
        return statusLiveData
    }

    private fun loadingSource(): MutableLiveData<Boolean> {
        return loadingLiveData
    }

}
