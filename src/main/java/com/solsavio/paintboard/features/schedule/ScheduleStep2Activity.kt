/*
 * Hosts the second scheduling step in a single container and picks its fragment from the shared
 * ScheduleSelectionState. A selected date leads to choosing a teacher, and a selected teacher
 * leads to choosing a time. If neither is set, it logs a warning and closes. The shared selection
 * is reset whenever the activity is destroyed.
 */
package com.solsavio.paintboard.features.schedule

import android.os.Bundle
import android.util.Log
import androidx.appcompat.widget.Toolbar
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity

class ScheduleStep2Activity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 使用空容器布局，根据选择状态添加对应的Fragment
        // ScheduleTimeFragment 按老师排课-选择时间
        // ScheduleTeacherFragment 按时间排课-选择老师
        setContentView(R.layout.ff_activity_schedule_step2)
        val toolbar: Toolbar? = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val state = ScheduleSelectionState
        // The date is checked first, so when both a date and a teacher are set, the time-based
        // flow wins.
        if (state.getSelectedDate() != null) {
            // 按时间排课，选择老师
            supportActionBar?.title = "按时间排课-选择老师"
            val fragment = supportFragmentManager.findFragmentById(R.id.fl_fragment_container)
            // The fragment is only added when the container is empty, because a recreated activity
            // gets its fragment restored and adding another would stack two.
            if (fragment == null) {
                supportFragmentManager.beginTransaction()
                    .add(R.id.fl_fragment_container, ScheduleTeacherFragment.newInstance())
                    .commit()
            }
        } else if (state.getSelectedTeacher() != null) {
            // 按老师排课，选择时间
            supportActionBar?.title = "按老师排课-选择时间"
            val fragment = supportFragmentManager.findFragmentById(R.id.fl_fragment_container)
            if (fragment == null) {
                supportFragmentManager.beginTransaction()
                    .add(R.id.fl_fragment_container, ScheduleTimeFragment.newInstance())
                    .commit()
            }
        } else {
            Log.w("AppLog", "The parameter selectTime or teacherId must not be null")
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ScheduleSelectionState.reset()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The Up arrow behaves the same as Back.
        onBackPressed()
        return true
    }

}
