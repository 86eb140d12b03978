/*
 * Shows the two notification lists as tabs, with a ViewPager whose pages are labelled by a
 * TabLayout. Both fragments are created once in a field; the pager adapter returns them by
 * position and names the two positions. The toolbar acts as the action bar, and its up arrow works
 * like back.
 */
package com.solsavio.paintboard.features.notification

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity

class NotificationBoxActivity : BaseActivity() {

    val fragments = arrayListOf<Fragment>(
        CommonNotificationFragment.newInstance(), SystemNotificationFragment.newInstance()
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ff_activity_notification_box)
        setSupportActionBar(findViewById<Toolbar>(com.solsavio.paintboard.R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<ViewPager>(com.solsavio.paintboard.R.id.vp_fragment_container).apply {
            // Set to the page count (2), so both fragments are kept alive and neither reloads when
            // swiped away.
            offscreenPageLimit = fragments.size
            adapter = object :
                FragmentStatePagerAdapter(supportFragmentManager) {
                override fun getCount(): Int {
                    return fragments.size
                }

                override fun getItem(position: Int): Fragment {
                    // Returns the instance created in fragments, not a new fragment.
                    return fragments[position]
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return when (position) {
                        0 -> "消息提醒"
                        1 -> "系统通知"
                        else -> super.getPageTitle(position)
                    }
                }
            }
            // setupWithViewPager makes one tab per page, titled by getPageTitle.
            this@NotificationBoxActivity.findViewById<TabLayout>(com.solsavio.paintboard.R.id.tab_layout)
                .setupWithViewPager(this)
        }
    }


    /**
     * Returning true marks the up navigation as handled after the back action.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
