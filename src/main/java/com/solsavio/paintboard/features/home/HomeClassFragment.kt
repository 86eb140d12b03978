/*
 * Shows pending and done classes as two tabbed pages in a pager. onActivityCreated builds fresh
 * page instances and an adapter and stores the adapter in a field. initViews refreshes each page's
 * view model, and shownPage prefers a child fragment already attached to the child fragment
 * manager over the adapter's own instance. onIndexChanged moves the pager to the page the host
 * selects.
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
import com.solsavio.paintboard.features.clazz.ClassDoneFragment
import com.solsavio.paintboard.features.clazz.ClassDoneViewModel
import com.solsavio.paintboard.features.clazz.ClassPendingFragment
import com.solsavio.paintboard.features.clazz.ClassPendingViewModel

class HomeClassFragment : BaseHomeFragment() {

    /**
     * Stays null until onActivityCreated runs; until then initViews skips all refreshing.
     */
    private var pagerAdapter: FragmentStatePagerAdapter? = null

    override fun onIndexChanged(selectedIndex: Int) {
        super.onIndexChanged(selectedIndex)
        view?.findViewById<ViewPager>(R.id.vp_fragment_container)?.setCurrentItem(selectedIndex, false)
    }

    override fun initViews() {
        pagerAdapter?.apply {
            // getItem(0) is only the fallback; after a restore the attached pending page can be a
            // different instance, and shownPage finds that one.
            executeIfAdded(shownPage(ClassPendingFragment::class.java, getItem(0))) {
                ViewModelProvider(it).get(ClassPendingViewModel::class.java).refresh()
            }
            // The done page gets the same lookup, with getItem(1) as its fallback.
            executeIfAdded(shownPage(ClassDoneFragment::class.java, getItem(1))) {
                ViewModelProvider(it).get(ClassDoneViewModel::class.java).refresh()
            }
        }
    }

    private fun shownPage(type: Class<out Fragment>, fallback: Fragment): Fragment {
        // The isAdded check keeps childFragmentManager from being read while this fragment is not
        // added.
        if (!isAdded) return fallback
        // Takes the first attached child that is an instance of type; with none, the adapter's
        // instance is used.
        return childFragmentManager.fragments.firstOrNull { type.isInstance(it) } ?: fallback
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A new list on every call; when pages are restored, the adapter may never request these
        // instances.
        val fragments = arrayListOf<Fragment>(
                ClassPendingFragment.newInstance(),
                ClassDoneFragment.createInstance()
        )
        pagerAdapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return when (position) {
                    0 -> "待上课程"
                    1 -> "已上课程"
                    else -> super.getPageTitle(position)
                }
            }
        }
        val viewPager = requireView().findViewById<ViewPager>(R.id.vp_fragment_container).apply {
            // No offscreenPageLimit is set; with two pages, the default limit of one still keeps
            // the neighbouring page attached.
            adapter = pagerAdapter
        }
        // Tabs are built from getPageTitle, so this follows the adapter assignment.
        requireView().findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(viewPager)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ff_fragment_home_class, container, false)
    }

    companion object {
        fun create(): HomeClassFragment {
            return HomeClassFragment().apply { arguments = Bundle() }
        }
    }
}
