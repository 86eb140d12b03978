/*
 * Shows the student's next unfinished class on a patrol screen and lets the user join it only as
 * an observer. onCreate fills the header from UserSession and registers a custom view for the
 * empty state. It also wires pull-to-refresh to ClassReminderManager's fetch. Results arrive
 * separately through the getPendingClasses LiveData observer, which filters the list and binds the
 * first class left. bindClassInfo fills the class card, then uses server-adjusted time to build a
 * countdown or elapsed-time label and decide whether the enter button is enabled. Entering needs a
 * confirmation dialog before RoomLauncher opens the class.
 */
package com.solsavio.paintboard.features.parent

import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer

import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.env.AppSettingsRepository
import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.features.functional.ClassReminderManager
import com.solsavio.paintboard.repository.pojo.ClazzInfo
import com.solsavio.paintboard.repository.pojo.RemindInfo
import com.solsavio.paintboard.utils.DateFormatter
import com.solsavio.paintboard.utils.RoomLauncher
import com.solsavio.paintboard.utils.dismissSafely
import com.solsavio.paintboard.utils.loadAvatar
import com.solsavio.paintboard.utils.localToServerTime
import com.solsavio.paintboard.utils.showDialogSafely
import com.solsavio.paintboard.widgets.StatusLayout
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.ff_activity_patrol.*

import java.util.Date
import java.util.concurrent.TimeUnit

class PatrolActivity : BaseActivity() {
    /**
     * Created with the activity and used only from the dialog's positive button.
     */
    private val classLauncher = RoomLauncher(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ff_activity_patrol)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        riv_avatar.loadAvatar(UserSession.getAvatar(), true)
        tv_student_name.text = UserSession.getNickname()

        // StatusLayout calls this when it builds the view for a status. Returning null supplies no
        // custom view, so only "status_empty" gets the icon-and-message page.
        status_layout.whenBuildChild = { status ->
            if (status.status == "status_empty") {
                StatusLayout.Builder(this@PatrolActivity)
                    .apply {
                        iconRes(R.drawable.ff_page_status_no_pending_class)
                        message("暂无可巡课的课程")
                    }
                    .build()
            } else {
                null
            }
        }

        refresh_layout.setOnRefreshListener {
            // Fetched classes reach the screen through the pendingClasses observer, so only
            // completion and errors are handled here. The subscription ends at ON_DESTROY.
            ClassReminderManager
                    .fetchLatestPendingClass()
                    .bindUntilEvent(this@PatrolActivity, Lifecycle.Event.ON_DESTROY)
                    .subscribe(Consumer { }, Consumer {
                        // The spinner is stopped both on error and on completion.
                        refresh_layout.isRefreshing = false
                    }, Action {
                        refresh_layout.isRefreshing = false
                    })
        }

        ClassReminderManager
                .getPendingClasses().observe(this, Observer
        { list ->
            // Classes from reminders plus plain classes, keeping only unfinished ones the student attends
            val classes = list.filterIsInstance<RemindInfo>()
                    .mapNotNull {
                        // RemindInfo entries whose clazz is null are dropped.
                        it.clazz
                    }
                    .toMutableList()
                    .apply {
                        // Plain ClazzInfo items go after the reminder classes, so a reminder class
                        // is picked first when both kinds survive the filters.
                        addAll(list.filterIsInstance<ClazzInfo>())
                    }
                    .filter { clazz ->
                        DateFormatter.parseDate(clazz.getFullEndTime()) > Date()
                    }
                    .filter {
                        // Only classes with attendance equal to 1 pass. The previous filter
                        // already dropped classes whose end time is before the local device time.
                        it.attendance == 1
                    }
                    .toMutableList()
            if (classes.isEmpty()) {
                status_layout.status = StatusLayout.StatusState("status_empty")
            } else {
                status_layout.status = StatusLayout.StatusState("status_content")
                // Only the first remaining class is shown, and this runs again on every emission.
                bindClassInfo(classes.first())
            }
        })
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun bindClassInfo(clazz: ClazzInfo) {
        // With an empty start_time the time range is skipped here and the button is disabled
        // below.
        if (clazz.start_time.isNotEmpty()) {
            val startTime = DateFormatter.parseDate(clazz.start_time)
            val endTime = DateFormatter.parseDate(clazz.getFullEndTime())
            tv_class_time.text = DateFormatter.formatRange(startTime, endTime)
        }
        tv_class_type.text = clazz.classType2String()
        tv_course_name.text = clazz.course?.name
        riv_teacher_avatar.loadAvatar(clazz.teacher?.avatar, gender = clazz.teacher?.gender ?: 2)
        tv_teacher_name.text = clazz.teacher?.nickname

        if (clazz.start_time.isEmpty()) {
            tv_enter_btn.isEnabled = false
            // Leaving early skips the countdown, so the button's text and click listener stay as a
            // previous bind left them.
            return
        }
        // The device time is converted to server time before it is compared with the parsed start
        // time.
        val now = localToServerTime(Date()).time
        val classStartTime = DateFormatter.parseDate(clazz.start_time).time
        var remain = classStartTime - now
        var isClassTime = false
        // After the start, remain becomes time elapsed instead of time left, so it is never
        // negative.
        if (remain <= 0) {
            isClassTime = true
            remain = now - classStartTime
        }
        // Split the distance to the start time into days, hours, minutes and seconds
        val days = TimeUnit.MILLISECONDS.toDays(remain)
        // Each unit is peeled off the remainder. For example, 90,061,000 ms gives 1 day, then
        // 3,661,000 ms left gives 1 hour, then 61,000 ms gives 1 minute and 1 second.
        var left = if (days > 0) {
            remain - TimeUnit.DAYS.toMillis(days)
        } else {
            remain
        }
        val hours = TimeUnit.MILLISECONDS.toHours(left)
        left = if (hours > 0) {
            left - TimeUnit.HOURS.toMillis(hours)
        } else {
            left
        }
        val minutes = TimeUnit.MILLISECONDS.toMinutes(left)
        left = if (minutes > 0) {
            left - TimeUnit.MINUTES.toMillis(minutes)
        } else {
            left
        }
        val second = TimeUnit.MILLISECONDS.toSeconds(left)
        // Only the two largest units are shown: days with hours, else hours with minutes, else
        // minutes with seconds. In the example above that is the days-and-hours form.
        val time = if (days > 0) {
            "$days" + "天" + "$hours" + "小时"
        } else if (hours > 0) {
            "$hours" + "小时" + "$minutes" + "分钟"
        } else {
            "$minutes" + "分钟" + "$second" + "秒"
        }
        // Enabled once now is later than the start minus the millis from AppSettingsRepository,
        // and it stays enabled after the start. For example, a 10-minute value and a 10:00 start
        // enable it after 9:50.
        tv_enter_btn.isEnabled =
            now > classStartTime - AppSettingsRepository.getEnterClassroomTimeMillis()

        // The listener is reset on every bind that gets this far, so a click uses that bind's
        // clazz.
        tv_enter_btn.setOnClickListener {
            showDialogSafely(AlertDialog.Builder(this@PatrolActivity)
                    .setMessage("旁听巡课只能观看，无法和老师音视频互动")
                    .setPositiveButton("进入巡课") { dialog, _ ->
                        dismissSafely(dialog)
                        // This runs only after the user confirms the dialog.
                        classLauncher.enterClazz(
                                clazz,
                                3
                        )
                    }
                    .create())
        }

        // The same time string fills one of two string resources, chosen by whether the class has
        // started. It is computed once per bind and does not tick on its own.
        if (isClassTime) {
            tv_enter_btn.text = getString(
                    R.string.home_recent_class_banner_have_been_class_for, time
            )
        } else {
            tv_enter_btn.text = getString(
                    R.string.home_recent_class_banner_to_be_class_countdown, time
            )
        }

    }
}
