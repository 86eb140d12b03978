/*
 * Shows two analysis pages, a report and an assessment, in a swipeable pager with tabs.
 * onCreateView inflates the layout, then onActivityCreated finds the pager and tab strip in it and
 * wires an adapter over the shared fragments list. The adapter writes restored pages back into
 * that list, so initViews reaches the report page that is actually attached. onIndexChanged lets
 * the host jump straight to a page.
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
import com.google.android.material.tabs.TabLayout
import com.impactedu.app.R
import com.solsavio.paintboard.features.analysis.AnalysisAssessmentFragment
import com.solsavio.paintboard.features.analysis.AnalysisReportFragment
import com.solsavio.paintboard.features.analysis.AnalysisReportViewModel

class HomeAnalysisFragment : BaseHomeFragment() {

    /**
     * Built once per instance and handed out by getItem; instantiateItem puts pages restored by the
     * adapter in their place. Index 0 must stay the report
     * page, because initViews refreshes fragments[0] as an AnalysisReportFragment.
     */
    val fragments = arrayListOf<Fragment>(
            AnalysisReportFragment.create(),
            AnalysisAssessmentFragment.newInstance()
    )

    /**
     * If the view is null, because it is not created yet or already destroyed, the safe call makes
     * this do nothing; passing false switches pages without the scroll animation.
     */
    override fun onIndexChanged(selectedIndex: Int) {
        super.onIndexChanged(selectedIndex)
        view?.findViewById<ViewPager>(R.id.vp_fragment_container)?.setCurrentItem(selectedIndex, false)
    }

    override fun initViews() {
        executeIfAdded(fragments[0]) {
            // ViewModelProvider keyed on the page fragment returns the same view model that
            // fragment uses, so refresh reaches the data it displays.
            ViewModelProvider(it).get(AnalysisReportViewModel::class.java).refresh()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val viewPager = requireView().findViewById<ViewPager>(R.id.vp_fragment_container).apply {
            // With the limit equal to the page count (2), both pages stay attached while the user
            // switches tabs, so neither is torn down and rebuilt.
            offscreenPageLimit = fragments.size
            // Uses the child fragment manager, so the pages are nested under this fragment and
            // follow its lifecycle.
            adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
                override fun getCount(): Int {
                    return fragments.size
                }

                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }

                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    // After a state restore, super may return a fragment rebuilt by the manager
                    // instead of calling getItem, so the list entry is overwritten to match the
                    // page on screen.
                    val fragment = super.instantiateItem(container, position) as Fragment
                    fragments[position] = fragment
                    return fragment
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    // Titles come by position; any index not listed falls back to super, which
                    // returns null.
                    return when (position) {
                        0 -> "课堂报告"
                        1 -> "测评报告"
                        2 -> "课程统计"
                        else -> super.getPageTitle(position)
                    }
                }
            }
        }
        // setupWithViewPager builds the tabs from the adapter's page titles, so it must run after
        // the adapter is assigned above.
        requireView().findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(viewPager)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The same layout as HomeClassFragment, providing vp_fragment_container and tab_layout.
        return inflater.inflate(R.layout.ff_fragment_home_class, container, false)
    }

    companion object {
        fun create(): HomeAnalysisFragment {
            // Gives the fragment a non-null, empty arguments bundle.
            return HomeAnalysisFragment().apply { arguments = Bundle() }
        }
    }
}
