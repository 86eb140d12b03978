/*
 * Hosts the scheduling tabs for one order. It reads an OrderStatistics JSON string from the launch
 * Intent or from saved state and seeds the shared ScheduleSelectionState with it. It then pages
 * between two or three fragments in a ViewPager that is linked to a TabLayout. The raw JSON is
 * written back in onSaveInstanceState so onCreate can rebuild the screen, and createIntent
 * produces the matching extra.
 */
package com.solsavio.paintboard.features.schedule

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.repository.pojo.OrderStatistics

class ScheduleActivity : BaseActivity() {
    private lateinit var ordersStatisticsJson: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ff_activity_schedule)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The Intent extra takes precedence over saved state. If neither holds the JSON, creation
        // fails with IllegalArgumentException.
        ordersStatisticsJson = intent.getStringExtra(ARG_ORDERS_CLAZZ_INFO)
                ?: savedInstanceState?.getString(ARG_ORDERS_CLAZZ_INFO)
                ?: throw IllegalArgumentException("orderStatistics must not be null")

        val orderStatistics = Gson().fromJson(ordersStatisticsJson, OrderStatistics::class.java)
        // Reset runs before the new statistics are set, so selections left from an earlier use of
        // the shared state do not mix with this order.
        ScheduleSelectionState.reset()
        ScheduleSelectionState.setOrderStatistics(orderStatistics)

        val fragments = arrayListOf<Fragment>(
                ScheduleTimeFragment.newInstance(),
                ScheduleTeacherFragment.newInstance()
        )
        // Page order fixes the titles in getPageTitle: positions 0 and 1 always exist, and
        // position 2 exists only when pay_type is not 3.
        if (orderStatistics.pay_type != 3) {// pay_type不为3时才有“按规律排课”Tab
            fragments.add(SchedulePeriodFragment.newInstance())
        }
        val viewPager = this.findViewById<ViewPager>(R.id.vp_fragment_container)
        // The fragments are created up front and returned by index, so getItem hands back these
        // same instances.
        viewPager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return when (position) {
                    0 -> "按时间排课"
                    1 -> "按老师排课"
                    2 -> "按规律排课"
                    else -> super.getPageTitle(position)
                }
            }
        }

        val tabLayout = this.findViewById<TabLayout>(R.id.tab_layout)
        tabLayout.setupWithViewPager(viewPager)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the JSON string rather than the parsed object, under the key the Intent uses, so
        // the fallback in onCreate can read it.
        outState.putString(ARG_ORDERS_CLAZZ_INFO, ordersStatisticsJson)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    companion object {
        private const val ARG_ORDERS_CLAZZ_INFO = "arg_orders_clazz_info"

        fun createIntent(context: Context, orderStatistics: OrderStatistics): Intent {
            return Intent(context, ScheduleActivity::class.java)
                    .putExtra(ARG_ORDERS_CLAZZ_INFO, Gson().toJson(orderStatistics))
        }
    }
}
