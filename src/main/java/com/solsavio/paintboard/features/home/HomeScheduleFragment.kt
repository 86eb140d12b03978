/*
 * Shows the student's course orders in a ViewPager. There is always one page for valid orders, and
 * a second page for invalid ones only when the school settings enable it. Each settings emission
 * rebuilds the page list and the adapter, and the tab bar is shown and linked to the pager only
 * when there are two pages. initViews refreshes the view model of each page, and onIndexChanged
 * moves the pager to a given page.
 */
package com.solsavio.paintboard.features.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.impactedu.app.R
import com.solsavio.paintboard.env.AppSettingsRepository
import com.solsavio.paintboard.features.course.OrderListFragment
import com.solsavio.paintboard.features.course.OrderListViewModelInvalidImpl
import com.solsavio.paintboard.features.course.OrderListViewModelValidImpl

class HomeScheduleFragment : BaseHomeFragment() {

    companion object {
        fun create(): HomeScheduleFragment = HomeScheduleFragment().apply {
            this.arguments = Bundle()
        }
    }

    override fun initViews() {
        // pagerAdapter stays null until the first settings emission, so calling this earlier does
        // nothing.
        pagerAdapter?.let {
            val validPage = it.getItem(0)
            // ViewModelProvider(frag) returns the model scoped to that page fragment, creating it
            // if it is absent.
            executeIfAdded(validPage) { frag ->
                ViewModelProvider(frag).get(OrderListViewModelValidImpl::class.java).refresh()
            }
            // Page 1 exists only when invalid orders are shown.
            if (it.count > 1) {
                val invalidPage = it.getItem(1)
                executeIfAdded(invalidPage) { frag ->
                    ViewModelProvider(frag).get(OrderListViewModelInvalidImpl::class.java).refresh()
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        AppSettingsRepository.schoolSettings.observe(viewLifecycleOwner) {
            // Null settings, or a missing flag, give a single page.
            val showInvalidOrder = it?.show_invalid_order ?: false
            val fragments: MutableList<Fragment> = arrayListOf(
                    OrderListFragment.newInstance(isValid = true))
            if (showInvalidOrder) {
                fragments.add(OrderListFragment.newInstance(isValid = false))
            }
            // Setting the limit to the page count keeps every page created, so with two pages
            // neither is ever destroyed.
            requireView().findViewById<ViewPager>(R.id.vp_fragment_container).offscreenPageLimit = fragments.size
            // Each emission creates a new adapter, which replaces the previous one.
            pagerAdapter = object : FragmentStatePagerAdapter(childFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }

                override fun getCount(): Int {
                    return fragments.size
                }

                // Pages restored by the adapter take the place of the new instances, so the
                // refreshes in initViews reach them.
                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    val fragment = super.instantiateItem(container, position) as Fragment
                    fragments[position] = fragment
                    return fragment
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    // Positions 0 and 1 get the titles of the valid and invalid pages; any other
                    // position falls through to super, which returns null.
                    when (position) {
                        0 -> {
                            return "正常课程"
                        }
                        1 -> {
                            return "失效课程"
                        }
                        else -> {

                        }
                    }
                    return super.getPageTitle(position)
                }
            }
            requireView().findViewById<ViewPager>(R.id.vp_fragment_container).adapter = pagerAdapter
            // With only one page, the whole app bar is hidden, so no tabs are shown.
            if (showInvalidOrder) {
                requireView().findViewById<AppBarLayout>(R.id.appbar).visibility = View.VISIBLE
                requireView().findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(
                        requireView().findViewById<ViewPager>(R.id.vp_fragment_container))
            } else {
                requireView().findViewById<AppBarLayout>(R.id.appbar).visibility = View.GONE
            }

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ff_fragment_home_schedule, container, false)
    }

    /**
     * The settings observer writes this field and initViews reads it; it is null before the first
     * emission.
     */
    private var pagerAdapter: FragmentStatePagerAdapter? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onIndexChanged(index: Int) {
        super.onIndexChanged(index)
        // requireView throws if the view does not exist. ViewPager clamps the index to the page
        // range, so index 1 with a single page lands on page 0.
        requireView().findViewById<ViewPager>(R.id.vp_fragment_container).currentItem = index
    }
}
