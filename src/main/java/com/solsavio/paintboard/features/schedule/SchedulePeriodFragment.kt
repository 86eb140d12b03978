/*
 * Lets the user pick weekly lesson time slots, a start date and a class count, then lists the
 * teachers who can take those times and opens a preview for the chosen one. The fragment keeps all
 * selection state in SchedulePeriodViewModel; the calendar, number stepper, gender filter and slot
 * table each write to it, and LiveData observers mirror it back into the views. Slot cells toggle
 * their own available flag to mark a pick and are also kept in selectedTimeSlotItems, so both must
 * change together. Most actions end in submitSelection, which refuses to load teachers until at
 * least one slot is chosen.
 */
package com.solsavio.paintboard.features.schedule

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bin.david.form.data.column.Column
import com.bin.david.form.data.table.TableData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.impactedu.app.R
import com.solsavio.paintboard.assess.ScoreLevel
import com.solsavio.paintboard.features.functional.FullScreenVideoActivity
import com.solsavio.paintboard.features.teacher.TeacherResumeRepository
import com.solsavio.paintboard.features.teacher.TeacherResumeActivity
import com.solsavio.paintboard.repository.pojo.AvailableOrderTime
import com.solsavio.paintboard.repository.pojo.AvailableTeacherByPeriodTimeSlot
import com.solsavio.paintboard.repository.pojo.SchedulePeriodScheme
import com.solsavio.paintboard.utils.CommonUtils
import com.solsavio.paintboard.utils.DateFormatter
import com.solsavio.paintboard.utils.ToastUtils2
import com.solsavio.paintboard.widgets.ItemBoundDecoration
import com.solsavio.paintboard.widgets.calendar.SchedulePeriodMonthView
import com.solsavio.paintboard.widgets.dialog.LoadingDialogs
import com.makeramen.roundedimageview.RoundedImageView
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.ff_fragment_schedule_period.*
import org.threeten.bp.LocalDate
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Hosts two slide-in panels, a date picker and a filter mask, and opening either one closes the
 * other first.
 */
class SchedulePeriodFragment : Fragment() {
    private lateinit var viewModel: SchedulePeriodViewModel

    companion object Factory {

        fun newInstance() = SchedulePeriodFragment().apply { arguments = Bundle() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.ff_fragment_schedule_period, container, false)

    /**
     * The view model is created before any listener is set, because every listener and observer
     * below reads it; the order statistics from ScheduleSelectionState must already be set, or the
     * !! throws.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProvider(this)
                .get(SchedulePeriodViewModel::class.java).apply { initAvailableTime(ScheduleSelectionState.requireOrderStatistics()!!) }

        tv_filter_time.isSelected = true
        tv_filter_time.setOnClickListener {
            //日期选择器
            if (ll_date_picker_container.translationY < 0) {
                showDatePicker()
            } else {
                hideDatePicker()
            }
        }

        ll_title_start_time.setOnClickListener {
            if (calendar_layout.isExpand) {
                calendar_layout.shrink()
            } else {
                calendar_layout.expand()
            }
        }

        calendar_layout.expandRatioData.observe(viewLifecycleOwner, Observer {
            // Maps the expand ratio to the arrow angle: fully expanded (1) gives 0°, fully shrunk
            // (0) gives 180°, and 0.5 gives 90°.
            iv_start_time_arrow.rotation = (1 - it) * 180
        })

        viewModel.startDate.observe(viewLifecycleOwner, Observer {
            tv_start_time.text = "(${it.year}年${it.monthValue}月)"
            // The start date is shown as a one-day range, so selecting in the calendar and setting
            // startDate elsewhere both end in the same single highlighted day.
            calendarView.setSelectCalendarRange(it.year, it.monthValue, it.dayOfMonth, it.year, it.monthValue, it.dayOfMonth)
            calendarView.scrollToCalendar(it.year, it.monthValue, it.dayOfMonth, true)
        })

        val minRange = SchedulePeriodMonthView.minRange
        val maxRange = SchedulePeriodMonthView.maxRange
        // Restricts the calendar to the dates bounded by SchedulePeriodMonthView's minRange and
        // maxRange.
        calendarView.setRange(minRange.year, minRange.monthValue, minRange.dayOfMonth, maxRange.year, maxRange.monthValue, maxRange.dayOfMonth)
        // Paging months only updates the title text; startDate changes only when a day is actually
        // selected.
        calendarView.setOnMonthChangeListener { year, month ->
            tv_start_time.text = "(${year}年${month}月)"
        }
        calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
                viewModel.startDate.value = LocalDate.of(calendar.year, calendar.month, calendar.day)
            }

            override fun onCalendarOutOfRange(calendar: Calendar) {

            }
        })

        // 数字选择器
        iv_minus.setOnClickListener {
            // Decreases the class count but never below 1.
            viewModel.requiredClassCount.value!!.run {
                if (this > 1) {
                    viewModel.requiredClassCount.value = this.dec()
                }
            }
        }

        iv_plus.setOnClickListener {
            viewModel.requiredClassCount.value!!.run {
                val orderStatistics = ScheduleSelectionState.requireOrderStatistics()!!
                // Increases the class count only up to the order's unarranged lesson count, which
                // is also the value resetSelections starts from.
                if (this < orderStatistics.statistic_data.unarrangeCount) {
                    viewModel.requiredClassCount.value = this.inc()
                }
            }
        }
        viewModel.requiredClassCount.observe(viewLifecycleOwner, Observer {
            tv_selected_count.text = it.toString()
        })

        // Runs once at setup so the count, start date and slot flags start from a known state.
        resetSelections()
        tv_reset_btn.setOnClickListener {
            //重置按钮
            resetSelections()
            // resetSelections has just emptied selectedTimeSlotItems, so this call always takes
            // the empty branch: it opens the date picker and shows the hint toast instead of
            // loading.
            submitSelection()
        }

        // 选择完成按钮
        tv_enter_btn.setOnClickListener {
            hideDatePicker()
            submitSelection()
        }

        // Builds the weekly slot table from the view model's available times; clicks on anything
        // other than a SlotItem cell are ignored.
        val tableData = table.generateTableData(viewModel.availableTime)
        tableData.setOnItemClickListener(object : TableData.OnItemClickListener<Any> {
            override fun onClick(cellInfo: Column<*>?,
                                 position: String?,
                                 value: Any?, column: Int, row: Int) {
                // 点击回调
                if (value !is AvailableOrderTime.SlotItem) return
                val duration = viewModel.orderStatistics.course.duration
                // The spacing check runs only when a cell is being picked (its flag is still
                // false) and lessons last longer than 30 minutes.
                if (!value.available && duration > 30) {
                    // A conflict is any picked slot on the same weekday whose start lies less than
                    // one lesson apart; with 45-minute lessons and 10:00 already picked, 10:30
                    // gives 1800 s / 60 = 30 < 45 and is refused.
                    val timeConflicted =
                            viewModel.selectedTimeSlotItems.any {
                                it.dayOfWeek == value.dayOfWeek
                                        && abs(it.time2LocalTime.toSecondOfDay() - value.time2LocalTime.toSecondOfDay()) / 60 < viewModel.orderStatistics.course.duration
                            }

                    if (timeConflicted) {
                        //说明时间有冲突
                        CommonUtils.showDialogSafely(LoadingDialogs.createMessageDialog("当前课程时长为${duration}分钟, 您选择的上课时间需要间隔${duration}分钟以上"))
                        return
                    }
                }
                // The slot's available flag serves as its selected mark; toggling it and updating
                // the list together keeps the table drawing and selectedTimeSlotItems in step.
                value.available = !value.available
                if (value.available)
                    viewModel.selectedTimeSlotItems.add(value)
                else
                    viewModel.selectedTimeSlotItems.remove(value)
                // The table draws from the slot objects themselves, so it must be redrawn after a
                // flag changes.
                table.invalidate()
            }
        })
        table.setTableData(tableData)

        tv_filter_conditions.setOnClickListener {
            if (fl_filter_mask_root.visibility == View.VISIBLE) {
                hideFilterMask()
            } else {
                showFilterMask()
            }
        }

        // 刷新视图的外观
        val refreshGenderUI = { gender: Int ->
            tv_gender_all.isSelected = gender == 0
            tv_gender_male.isSelected = gender == 1
            tv_gender_female.isSelected = gender == 2
            if (viewModel.gender.value != gender) viewModel.gender.value = gender
        }
        viewModel.gender.observe(viewLifecycleOwner, Observer(refreshGenderUI))

        tv_gender_all.setOnClickListener { refreshGenderUI(0) }
        tv_gender_male.setOnClickListener { refreshGenderUI(1) }
        tv_gender_female.setOnClickListener { refreshGenderUI(2) }

        // 点击筛选器
        btn_filter.setOnClickListener {
            hideFilterMask()
            submitSelection()
        }

        period_status_layout.setOnClickListener {
            hideFilterMask()
        }

        viewModel.status.observe(viewLifecycleOwner, Observer {
            period_status_layout.setStatus(it)
        })

        viewModel.loading.observe(viewLifecycleOwner, Observer {
            period_refresh_layout.isRefreshing = it
        })
        // Pulling to refresh resubmits; when no slot is selected no load starts and the loading
        // observer would never clear the spinner, so it is stopped here.
        period_refresh_layout.setOnRefreshListener {
            submitSelection()
            if (!hasSelectedSlots())
                period_refresh_layout.isRefreshing = false
        }

        period_status_layout.apply {
            // Retrying from the status view simply repeats the current search.
            setOnRetry { submitSelection() }
            setWhenBuildChild {
                it.status
                null
            }
        }

        setupScheduleList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupScheduleList() {
        // The three callbacks handle the bio, video and reservation buttons of each teacher card,
        // in that order.
        val reservationAdapter = ScheduleAdapter(R.layout.ff_item_schedule_period_teacher_card,
                { _, item ->
                    activity?.run { this@SchedulePeriodFragment.startActivity(TeacherResumeActivity.createIntent(this, item.teacher.id)) }
                },
                { _, item ->
                    activity?.run {
                        // The loading dialog is dismissed in both the success and error branches,
                        // and the request is dropped once the fragment reaches ON_DESTROY.
                        val loadingDialog = LoadingDialogs.createLoadingDialog("正在加载...")?.apply { CommonUtils.showDialogSafely(this) }
                        TeacherResumeRepository()
                                .fetchTeacherResume(item.teacher.id)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .bindUntilEvent(this@SchedulePeriodFragment, Lifecycle.Event.ON_DESTROY)
                                .subscribe({
                                    loadingDialog?.run { CommonUtils.dismissSafely(this) }
                                    // A missing or empty video file shows a toast; otherwise the
                                    // file name is appended to a fixed base address and played
                                    // full screen.
                                    if (it.data?.video_file.isNullOrEmpty()) {
                                        ToastUtils2.showShort("该外教暂无视频简介")
                                    } else {
                                        FullScreenVideoActivity.start(this@run, "https://static.example/${it.data!!.video_file}", title = "外教视频")
                                    }
                                }, {
                                    loadingDialog?.run { CommonUtils.dismissSafely(this) }
                                    ToastUtils2.showShort("请求视频地址错误(${CommonUtils.formatErrorMessage(it)})")
                                })
                    }

                },
                { _, item ->
                    val teacherTimes = item.date_time_slot.map { DateFormatter.normalizeDate(it.date_time_slot) }
                    // Builds one scheme per selected time: times the teacher offers carry the
                    // teacher, while the rest carry no teacher and a flag of 1 if the time is in
                    // slotDates, else 0.
                    val schemes = viewModel.selectedTimes.map {
                        if (teacherTimes.contains(it)) {
                            SchedulePeriodScheme(it, item.teacher)
                        } else {
                            val isAvailable = viewModel.slotDates.contains(it)
                            SchedulePeriodScheme(it, null, if (isAvailable) 1 else 0)
                        }
                    }.toMutableList().apply {
                        if (size > 1)
                            // Schemes are ordered by their time, so the preview lists them
                            // chronologically whatever order selectedTimes had.
                            sortWith(Comparator { o1, o2 -> compareValues(o1.date_time_slot, o2.date_time_slot) })
                    }
                    val orderId = viewModel.orderStatistics.id
                    // The current gender filter, order id and the picked slot items are passed on
                    // together with the schemes.
                    val gender = viewModel.gender.value!!
                    startActivity(SchedulePeriodPreviewActivity.createIntent(requireActivity(), schemes, orderId, gender,
                            viewModel.selectedTimeSlotItems))
                }).apply {
            period_rv.adapter = this
        }
        period_rv.layoutManager = LinearLayoutManager(context)
        period_rv.addItemDecoration(ItemBoundDecoration(resources.getDimension(R.dimen.card_margin_8).roundToInt()))
        // Each new teacher list replaces the adapter's data wholesale.
        viewModel.teacherList.observe(viewLifecycleOwner, Observer {
            reservationAdapter.setNewInstance(CommonUtils.toList(it))
        })

    }

    /**
     * Looks each card view up once per holder so convert can bind without repeated findViewById
     * calls.
     */
    class ReservationHolder(itemView: View) : BaseViewHolder(itemView) {
        val rivAvatar: RoundedImageView = itemView.findViewById(R.id.riv_avatar)
        val tvTeacherName: TextView = itemView.findViewById(R.id.tv_teacher_name)
        val tvTeacherScore: TextView = itemView.findViewById(R.id.tv_teacher_score)
        val tvAvailableCount: TextView = itemView.findViewById(R.id.tv_available_count)
        val btnReservation: Button = itemView.findViewById(R.id.btn_reservation)
        val tvTeacherBioBtn: TextView = itemView.findViewById(R.id.tv_teacher_bio_btn)
        val tvTeacherVideoBtn: TextView = itemView.findViewById(R.id.tv_teacher_video_btn)
    }

    /**
     * Declared inner so convert can format its text with the fragment's getString.
     */
    inner class ScheduleAdapter(layoutResId: Int,
                                val onBioBtnClick: (View, AvailableTeacherByPeriodTimeSlot) -> Unit,
                                val onVideoBtnClick: (View, AvailableTeacherByPeriodTimeSlot) -> Unit,
                                val onReservationBtnClick: (View, AvailableTeacherByPeriodTimeSlot) -> Unit) : BaseQuickAdapter<AvailableTeacherByPeriodTimeSlot, ReservationHolder>(layoutResId), LoadMoreModule {
        override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
            // The adapter shows one complete list, so load-more paging is switched off as the
            // module is created.
            return super.addLoadMoreModule(baseQuickAdapter).apply { isEnableLoadMore = false }
        }

        /**
         * Click listeners are set again on every bind so they always refer to the item currently
         * shown in the recycled holder.
         */
        override fun convert(holder: ReservationHolder, item: AvailableTeacherByPeriodTimeSlot) {
            CommonUtils.loadAvatar(holder.rivAvatar, item.teacher.avatar, gender = item.teacher.gender)
            holder.tvTeacherName.text = item.teacher.nickname
            val score = ScoreLevel.formatScore(item.teacher_score)
            holder.tvTeacherScore.text = getString(R.string.teacher_resume_teacher_score, score)
            holder.tvAvailableCount.text = getString(R.string.teacher_available_time_count, item.count.toString())
            holder.tvTeacherBioBtn.setOnClickListener { onBioBtnClick(it, item) }
            holder.tvTeacherVideoBtn.setOnClickListener { onVideoBtnClick(it, item) }
            holder.btnReservation.setOnClickListener { onReservationBtnClick(it, item) }
        }
    }

    /**
     * Fades the mask out and slides the panel up by its own height.
     */
    private fun hideFilterMask() {
        tv_filter_conditions.isSelected = false
        fl_filter_mask_root
                .animate()
                .alpha(0f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationCancel(animation: Animator?) {
                        super.onAnimationCancel(animation)
                        fl_filter_mask_root?.visibility = View.GONE
                        // The listener is cleared on both end and cancel because a view's animator
                        // keeps it; otherwise the next fade-in would also end by hiding the mask.
                        fl_filter_mask_root?.animate()?.setListener(null)
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        fl_filter_mask_root?.visibility = View.GONE
                        fl_filter_mask_root?.animate()?.setListener(null)
                    }
                })
                .start()
        cl_filter_mask
                .animate()
                .translationY(-cl_filter_mask.height.toFloat())
                .start()
    }

    private fun showFilterMask() {
        // A translation of exactly zero means the date picker is open, so it is closed before the
        // filter mask appears.
        if (ll_date_picker_container.translationY == 0f) {
            hideDatePicker()
        }
        tv_filter_conditions.isSelected = true
        fl_filter_mask_root.visibility = View.VISIBLE
        fl_filter_mask_root.alpha = 0f
        // Posted so that the panel's height, used as its start offset, is read after the layout
        // pass that follows making the root visible.
        fl_filter_mask_root.post {
            fl_filter_mask_root
                    .animate()
                    .alpha(1f)
                    .start()
            cl_filter_mask.translationY = -cl_filter_mask.height.toFloat()
            cl_filter_mask
                    .animate()
                    .translationY(0f)
                    .start()
        }
    }

    /**
     * Slides the picker down over 350 ms while fading it in, closing the filter mask first if it
     * is showing.
     */
    private fun showDatePicker() {
        if (fl_filter_mask_root.visibility == View.VISIBLE) {
            hideFilterMask()
        }
        tv_filter_time.isSelected = true
        ll_date_picker_container
                .animate()
                .translationY(0f)
                .alpha(1f)
                .setDuration(350)
                .setInterpolator(DecelerateInterpolator())
                .start()
    }

    /**
     * Slides the picker up by its own height over 300 ms, so a later tap sees a negative
     * translation and reopens it.
     */
    private fun hideDatePicker() {
        tv_filter_time.isSelected = false
        ll_date_picker_container
                .animate()
                .translationY(-ll_date_picker_container.height.toFloat())
                .alpha(0f)
                .setDuration(300)
                .setInterpolator(AccelerateInterpolator())
                .start()
    }

    private fun hasSelectedSlots() = viewModel.selectedTimeSlotItems.isNotEmpty()

    private fun resetSelections() {
        val today = LocalDate.now()
        calendarView.setSelectCalendarRange(today.year, today.monthValue, today.dayOfMonth,
                today.year, today.monthValue, today.dayOfMonth)
        viewModel.run {
            requiredClassCount.value = viewModel.orderStatistics.statistic_data.unarrangeCount
            startDate.value = LocalDate.now()
            // Flags are cleared before the list is emptied, because the flags are what the table
            // draws; clearing only the list would leave cells drawn as picked.
            viewModel.selectedTimeSlotItems.forEach {
                it.available = false
            }
            viewModel.selectedTimeSlotItems.clear()
        }
        table.invalidate()
    }

    /**
     * With no slot picked it opens the date picker and asks for a pattern; otherwise it asks the
     * view model to load teachers, whose loading state drives the refresh spinner.
     */
    private fun submitSelection() {
        if (!hasSelectedSlots()) {
            showDatePicker()
            ToastUtils2.showLong("请先选择上课规律")
        } else {
            viewModel.loadAvailableTeachers()
        }
    }
}
