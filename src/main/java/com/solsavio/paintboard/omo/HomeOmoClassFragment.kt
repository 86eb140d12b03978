/*
 * Shows the classes scheduled for the day selected on a month calendar, using a per-month
 * CalendarViewModel obtained from OmoClassViewModel. onCreate picks the month model for the
 * current date. onActivityCreated wires the status layout, pull-to-refresh, card list and calendar
 * binder, and moves the three month LiveData subscriptions to a new month model whenever the
 * selected date changes. Both the card list and the empty/content page are worked out by filtering
 * that month model's classes to the selected date. Detail and evaluation screens are started for a
 * result, and an OK result reloads the current month.
 */
package com.solsavio.paintboard.omo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.impactedu.app.R
import com.solsavio.paintboard.features.functional.ClassReminderManager
import com.solsavio.paintboard.features.home.BaseHomeFragment
import com.solsavio.paintboard.utils.toYearMonth
import com.solsavio.paintboard.widgets.StatusLayout
import kotlinx.android.synthetic.main.ff_activity_omo_class.*
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class HomeOmoClassFragment : BaseHomeFragment() {

    override fun onIndexChanged(index: Int) {
        super.onIndexChanged(index)

    }

    override fun initViews() {
        // Depends on onCreate having already set monthClassModel.
        monthClassModel.refresh()
    }

    private lateinit var viewModel: OmoClassViewModel
    /**
     * Set in onCreate and replaced in the date observer. The retry and refresh lambdas read this
     * field when they run, so they always refresh the month model being shown at that moment.
     */
    lateinit var monthClassModel: CalendarViewModel
    /**
     * Kept so the old binder can be unbound before a new view gets a new binder, and again in
     * onDestroy.
     */
    private var calendarBinder: MonthCalendarBinder? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val statusLayout = status_layout
        statusLayout.setOnRetry {
            monthClassModel.refresh()
        }
        // Only the empty status gets a custom child with an icon and message; every other status
        // returns null.
        statusLayout.setWhenBuildChild {
            when {
                it.status == StatusLayout.STATUS_EMPTY -> {
                    context?.let {
                        StatusLayout.Builder(it)
                                .setIcon(R.drawable.ff_page_status_no_pending_class)
                                .setMessage("目前无课程\n快去联系老师安排课程吧~")
                                .build()
                    }
                }

            else -> null
            }
        }
        omo_class_refresh_layout.setOnRefreshListener {
            monthClassModel.refresh()
        }

        val adapter = Adapter(R.layout.ff_item_omo_class_card).apply {
            setOnItemClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as ClassItem

                activity?.let {
                    // Request code 1 marks the detail screen. The item's clazzInfo is used when
                    // present, otherwise omoClass is force-unwrapped, so at least one of them must
                    // be non-null.
                    this@HomeOmoClassFragment.startActivityForResult(
                            if (item.clazzInfo != null) OmoClassDetailActivity.createClazzIntent(it, item.clazzInfo!!)
                            else OmoClassDetailActivity.createOmoIntent(it, item.omoClass!!),
                            1
                    )

                }
            }
        }
        rv_classes.apply {
            layoutManager = LinearLayoutManager(activity)
            setAdapter(adapter)
        }

        // The emitted month list is ignored and only the selected day's classes are shown; for
        // example, a month with three classes, one of them on that day, shows one card. The
        // classes are copied into a new ArrayList before being handed to the adapter.
        val classObserver = Observer<List<ClassItem>> { _ ->
            val currentDate = viewModel.currentDate.value!!
            val classesOn = monthClassModel.getClassesOn(currentDate)
            adapter.setNewInstance(ArrayList(classesOn))
        }

        // Error and loading pass through unchanged. Any other status is replaced by empty or
        // content, depending on the selected day, so a successful load of a month with no class on
        // that day shows the empty page.
        val statusObserver = Observer { status: StatusLayout.StatusState ->
            val shownStatus = when (status.status) {
                StatusLayout.STATUS_ERROR,
                StatusLayout.STATUS_LOADING -> status

                else -> {
                    val currentDate = viewModel.currentDate.value!!
                    val classesOn = monthClassModel.getClassesOn(currentDate)
                    if (classesOn.isEmpty()) {
                        StatusLayout.StatusState(StatusLayout.STATUS_EMPTY)
                    } else {
                        StatusLayout.StatusState(StatusLayout.STATUS_CONTENT)
                    }
                }
            }
            status_layout.setStatus(shownStatus)
        }

        // Mirrors the month model's loading flag onto the pull-to-refresh spinner.
        val refreshObserver = Observer { loading: Boolean? -> omo_class_refresh_layout.isRefreshing = loading!! }
        // On every date change the three observers are removed from the old month model before the
        // new date's month model is fetched and observed. This keeps a single month model driving
        // the views. Observing again makes LiveData redeliver its latest values, so the list and
        // status are worked out again for the new day.
        viewModel.currentDate.observe(viewLifecycleOwner, Observer { date: LocalDate ->
            tv_day_label.text = date.format(DateTimeFormatter.ofPattern("MM-dd EE"))
            monthClassModel.getClassListLiveData().removeObserver(classObserver)
            monthClassModel.getStatusLiveData().removeObserver(statusObserver)
            monthClassModel.getLoadingLiveData().removeObserver(refreshObserver)
            monthClassModel = viewModel.getMonthModel(date.toYearMonth())
            monthClassModel.getClassListLiveData().observe(viewLifecycleOwner, classObserver)
            monthClassModel.getStatusLiveData().observe(viewLifecycleOwner, statusObserver)
            monthClassModel.getLoadingLiveData().observe(viewLifecycleOwner, refreshObserver)
        })

        // onActivityCreated can run again for a new view while the fragment instance survives.
        calendarBinder?.unbind()
        calendarBinder = MonthCalendarBinder(viewModel,
                calendarView,
                tv_title,
                fl_today_btn)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(OmoClassViewModel::class.java)
        // currentDate must already hold a value here, as the force-unwrap requires.
        monthClassModel = viewModel.getMonthModel(viewModel.currentDate.value!!.toYearMonth())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.ff_activity_omo_class, container, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            1 -> {
                // Only request 1, the detail screen, also refetches the pending class before the
                // month is reloaded.
                ClassReminderManager.fetchLatestPendingClass() // 刷新上课提醒
                viewModel.loadCurrentMonth()
            }

            // Code 2 is the one passed to openEvaluation in the adapter.
            2 -> viewModel.loadCurrentMonth()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        calendarBinder?.unbind()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        /**
         * The attached arguments bundle is empty.
         */
        fun newInstance(): HomeOmoClassFragment {
            val bundle = Bundle()
            val fragment = HomeOmoClassFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Declared inner so the click handlers can reach the fragment's activity and the fragment
     * itself as the result target.
     */
    inner class Adapter(layoutResId: Int) : BaseQuickAdapter<ClassItem, Adapter.Holder>(layoutResId) {
        inner class Holder(view: View) : BaseViewHolder(view) {
            val tvClassTime: TextView = view.findViewById(R.id.tv_class_time)
            val tvClassType: TextView = view.findViewById(R.id.tv_class_type)
            val tvCourseName: TextView = view.findViewById(R.id.tv_course_name)
            val tvTeacherName: TextView = view.findViewById(R.id.tv_teacher_name)
            val tvReviewBtn: TextView = view.findViewById(R.id.tv_review_btn)
            val tvOfflineClass: TextView = view.findViewById(R.id.tv_offline_class)
        }

        override fun convert(holder: Holder, item: ClassItem) {
            // Joins duration and attendance text with two spaces on one line.
            holder.tvClassTime.text = item.duration + "  " + item.attendanceText

            holder.tvClassType.apply {
                text = item.classTypeText
                // The selected state flags group classes on the type label.
                isSelected = item.isGroupClass
            }

            holder.tvCourseName.text = item.courseName

            holder.tvReviewBtn.apply {
                // The activated state follows whether the user has already evaluated the class,
                // matching the view/write label below.
                isActivated = item.hasMyEvaluation
                postInvalidate()
                text = if (item.hasMyEvaluation) {
                    "查看评价  "
                } else "我要评价  "
                // Starts the evaluation with request code 2 and this fragment as the result
                // target, so an OK result reloads the month.
                setOnClickListener {
                    activity?.let { item.openEvaluation(it, 2, this@HomeOmoClassFragment) }
                }
                // The click listener is still set when the button is hidden for non-evaluable
                // items.
                visibility = if (item.isEvaluable) View.VISIBLE else View.GONE
            }
            holder.tvTeacherName.text = "老师: ${item.teacherNickname}"
            holder.tvOfflineClass.apply {
                // The classroom line is shown only for group classes.
                visibility = if (item.isGroupClass) View.VISIBLE else View.GONE
                text = "教室: ${item.classroomName}"
            }
        }
    }
}
