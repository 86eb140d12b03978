/*
 * Shows a student's lesson cards in two tabbed pages, one for lessons in use and one for expired
 * lessons. It gets an activity-scoped StudentLessonCardViewModel and starts loadLessons, then
 * builds a ViewPager of two StudentLessonCardFragment instances and links the tab layout to it.
 */
package com.solsavio.paintboard.features.pickcourse

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity
import kotlinx.android.synthetic.main.ff_activity_student_lesson_card.*

class StudentLessonCardActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, StudentLessonCardActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ff_activity_student_lesson_card)

        // Scoped to this activity, so a recreated activity gets the same instance, but loadLessons
        // still runs on every onCreate.
        val viewModel = ViewModelProvider(this).get(StudentLessonCardViewModel::class.java)

        viewModel.loadLessons()

        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The argument is true for the first page and false for the second, in the same order as
        // the titles below.
        val fragments = arrayListOf(
                StudentLessonCardFragment.newInstance(true),
                StudentLessonCardFragment.newInstance(false)
        )

        vp_fragment_container.adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getPageTitle(position: Int): CharSequence? {
                // Position 0 means "in use" and position 1 means "expired".
                return when (position) {
                    0 -> "使用中"
                    1 -> "已过期"
                    else -> super.getPageTitle(position)
                }
            }
        }
        // The tabs are built from the adapter's page titles.
        tab_layout.setupWithViewPager(vp_fragment_container)
    }

    // The toolbar's up arrow acts the same as the back button.
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
