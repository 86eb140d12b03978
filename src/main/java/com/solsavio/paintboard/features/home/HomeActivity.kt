/*
 * Hosts the app's five main pages in a ViewPager2 that is switched only through a bottom
 * TabLayout, and reacts to intents built by its companion factories. The fragments list is the
 * shared state: the adapter, the tabs, setPageTo and the refresh calls all index it by the same
 * position. Slot 2 holds either the OMO class page or the ordinary class page, chosen from
 * UserSession when the activity is created and swapped again when a LoginInfo update changes the
 * OMO status. onNewIntent reads the extras in a fixed order: logout, then relogin, then page
 * switches and refreshes, and finally follow-up screens.
 */
package com.solsavio.paintboard.features.home

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.R
import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.features.account.LoginActivity
import com.solsavio.paintboard.features.course.CourseDetailActivity
import com.solsavio.paintboard.features.functional.WebBrowserActivity
import com.solsavio.paintboard.features.schedule.ScheduleActivity
import com.solsavio.paintboard.omo.HomeOmoClassFragment
import com.solsavio.paintboard.repository.db.AdLaunch
import com.solsavio.paintboard.repository.pojo.LoginInfo
import com.solsavio.paintboard.repository.pojo.OrderStatistics
import com.solsavio.paintboard.utils.booleanOrFalse
import com.solsavio.paintboard.utils.dismissSafely
import com.solsavio.paintboard.utils.showSafely

@Route(path = "/main/home")
class HomeActivity : BaseActivity() {
    companion object {

        const val ARG_PAGE_TO_INDEX = "arg_page_to_index"
        const val ARG_SUB_PAGE_TO_INDEX = "arg_sub_page_to_index"
        const val ARG_FLAG_PERIOD_ARRANGE_SUCCESS = "arg_flag_period_arrange_success"
        const val ARG_FLAG_ARRANGE_SUCCESS = "arg_flag_arrange_success"
        const val ARG_FLAG_LOGOUT = "arg_flag_logout"
        const val ARG_ORDERS_CLAZZ_INFO = "arg_orders_clazz_info"
        const val ARG_FLAG_RELOGIN = "arg_flag_relogin"
        const val ARG_ERROR_MESSAGE = "arg_error_message"
        const val ARG_AD = "arg_ad"


        /**
         * pageIndex is a position in fragments (0..4), and the tabs use the same positions; a
         * subPageIndex of -1 means no sub page is forwarded to the target fragment.
         */
        fun createPageIntent(context: Context, pageIndex: Int, subPageIndex: Int = -1): Intent {
            return Intent(context, HomeActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(ARG_PAGE_TO_INDEX, pageIndex)
                .putExtra(ARG_SUB_PAGE_TO_INDEX, subPageIndex)
        }


        /**
         * The ad is read in onCreate only on a fresh launch, and in onNewIntent each time an
         * intent arrives.
         */
        fun createAdIntent(context: Context, ad: AdLaunch): Intent {
            return Intent(context, HomeActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(ARG_AD, ad)
        }

        fun createReloginIntent(context: Context, message: String): Intent {
            return Intent(context, HomeActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(ARG_FLAG_RELOGIN, true)
                .putExtra(ARG_ERROR_MESSAGE, message)
        }

        fun createArrangeSuccessIntent(context: Context): Intent {
            return Intent(context, HomeActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(ARG_FLAG_ARRANGE_SUCCESS, true)
        }
        /**
         * OrderStatistics travels as a Gson JSON string, and onNewIntent decodes it back. Without
         * the period flag, the decoded value opens ScheduleActivity.
         */
        fun createArrangeSuccessWithOrdersIntent(context: Context, ordersStatistics: OrderStatistics): Intent {
            return Intent(context, HomeActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(ARG_FLAG_ARRANGE_SUCCESS, true)
                .putExtra(ARG_ORDERS_CLAZZ_INFO, Gson().toJson(ordersStatistics))
        }

        fun createPeriodArrangeSuccessIntent(context: Context): Intent {
            return Intent(context, HomeActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(ARG_FLAG_PERIOD_ARRANGE_SUCCESS, true)
        }

        /**
         * Because the period flag is also set, onNewIntent switches to page 1, sub page 0, and
         * opens CourseDetailActivity with the decoded statistics.
         */
        fun createPeriodArrangeSuccessWithOrdersIntent(context: Context, ordersStatistics: OrderStatistics): Intent {
            return Intent(context, HomeActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(ARG_FLAG_PERIOD_ARRANGE_SUCCESS, true)
                .putExtra(ARG_ORDERS_CLAZZ_INFO, Gson().toJson(ordersStatistics))

        }

        fun createLogoutIntent(context: Context): Intent {
            return Intent(context, HomeActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(ARG_FLAG_LOGOUT, true)
        }
    }

    @JvmField @Autowired var action: String? = null

    /**
     * The list order must match the tab order built in setupBottomBar. Entries are replaced in
     * onCreate, both by the OMO choice for slot 2 and by fragments that the pager restored after a
     * recreation.
     */
    val fragments: ArrayList<BaseHomeFragment> = arrayListOf<BaseHomeFragment>(HomeHomeFragment.newInstance(), HomeScheduleFragment.create(), HomeOmoClassFragment.Factory.newInstance(),
        HomeAnalysisFragment.create(), HomeMeFragment.create())

    /**
     * Runs the block only when the fragment is added and not detached.
     */
    private inline fun BaseHomeFragment.isFragmentAttached(block: BaseHomeFragment.() -> Unit) {
        // Pages the pager has not yet created, or has dropped, are skipped, so initViews and
        // onIndexChanged only run on fragments that have a host.
        if (this.isAdded && !this.isDetached) {
            this.block()
        }
    }

    private fun setupBottomBar() {
        val createTab = { imageRes: Int, title: String ->
            val tabView = View.inflate(this@HomeActivity, R.layout.ff_item_bottom_bar, null)
            val titleTv = tabView.findViewById<TextView>(R.id.tv_title)!!
            val icon = tabView.findViewById<ImageView>(R.id.iv_icon)!!
            titleTv.text = title
            icon.setImageResource(imageRes)
            tabView
        }
        val tabs = arrayOf(
            createTab(R.drawable.ff_bottombar_ic_home, "首页"),
            createTab(R.drawable.ff_bottombar_ic_schedule, "课程"),
            createTab(R.drawable.ff_bottombar_ic_class, "课表"),
            createTab(R.drawable.ff_bottombar_ic_review, "报告测评"),
            createTab(R.drawable.ff_bottombar_ic_user, "我的")
        )
        val bottomBar = findViewById<TabLayout>(R.id.bottom_bar)!!
        // The tabs are added in the same order as fragments, so a tab's position is also its page
        // index.
        tabs.forEach { bottomBar.addTab(bottomBar.newTab().setCustomView(it)) }
        bottomBar.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            // This listener and the one added in onCreate both fire on selection. Setting the
            // pager to its current item again has no visible effect.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val pager = findViewById<ViewPager2>(R.id.vp_fragment_container)!!
                pager.currentItem = tab.position
            }
        })
    }

   override fun onBackPressed() {
        // The task goes to the background instead of finishing, so home stays alive under the
        // launcher.
        moveTaskToBack(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the injected field is set before any base-class
        // setup.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ff_activity_home)

        // The savedInstanceState check stops a recreated activity, which keeps the same intent,
        // from opening the ad page a second time.
        if (savedInstanceState == null) intent.getParcelableExtra<AdLaunch>(ARG_AD)?.let {
            startActivity(WebBrowserActivity.createIntent(this, it.details_url, it.title))
        }



        // 按 OMO 状态切换课表页
        fragments[2] = if (UserSession.isOmo()) {
            HomeOmoClassFragment.Factory.newInstance()
        } else {
            HomeClassFragment.create()
        }

        val pager = findViewById<ViewPager2>(R.id.vp_fragment_container)!!
        // A limit equal to the page count (5) keeps every page created once the pager lays out, so
        // the later refresh loops reach all of them.
        pager.offscreenPageLimit = fragments.size
        val fragmentAdapter = object: FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment = fragments[position]
            override fun getItemCount(): Int = fragments.size
            // By default FragmentStateAdapter uses the position as the item id, so the ordinary
            // class page has id 2. Giving the OMO page id 100 makes a change of OMO status look
            // like a different item, so the adapter drops the old fragment instead of reusing it.
            override fun getItemId(position: Int): Long {
                if (position == 2 && UserSession.isOmo()) {
                    return 100L
                }
                return super.getItemId(position)
            }
            // Id 100 counts as present only while the user is OMO, so the adapter discards the OMO
            // page's fragment and state once the status turns off.
            override fun containsItem(itemId: Long): Boolean =
                if (itemId == 100L) UserSession.isOmo() else super.containsItem(itemId)
        }
        pager.adapter = fragmentAdapter
        // After a recreation the pager shows the pages it restored, so refreshes go to them.
        fragments.indices.forEach { i ->
            (supportFragmentManager.findFragmentByTag("f" + fragmentAdapter.getItemId(i)) as? BaseHomeFragment)?.let { fragments[i] = it }
        }
        // With swiping disabled, pages change only through tab selection or setPageTo.
        pager.isUserInputEnabled = false
        setupBottomBar()


        findViewById<TabLayout>(R.id.bottom_bar)!!.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                setPageTo(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) { }
            override fun onTabReselected(tab: TabLayout.Tab?) { }
        })

        // The observer compares against this captured value. LiveData's first delivery on observe
        // therefore matches it and swaps nothing; only a real change of OMO status rebuilds slot
        // 2.
        var lastIsOmo: Boolean = UserSession.isOmo()
        UserSession.getLoginInfoLiveData().observe(this, object: Observer<LoginInfo> {
            override fun onChanged(loginInfo: LoginInfo?){
                // A null LoginInfo is ignored, so the page set is left as it is.
                if (loginInfo == null) return
                if (lastIsOmo != UserSession.isOmo()) {
                    lastIsOmo = UserSession.isOmo()
                    // 按 OMO 状态切换课表页
                    fragments[2] = if (UserSession.isOmo()) {
                        HomeOmoClassFragment.Factory.newInstance()
                    } else {
                        HomeClassFragment.create()
                    }
                    // After the slot is replaced, getItemId(2) returns a different id, so this
                    // rebind makes the adapter call createFragment(2) for the new page.
                    fragmentAdapter.notifyItemChanged(2)
                    // The 500 ms delay gives the pager time to attach the new page before every
                    // attached page reruns initViews. A page still detached at that point is
                    // skipped.
                    findViewById<ViewPager2>(R.id.vp_fragment_container)!!.postDelayed(object : Runnable {
                        override fun run() {
                            fragments.forEach { it.isFragmentAttached { initViews() } }
                        }
                    }, 500)
                }
            }
        })

    }
    override fun onNewIntent(intent: Intent?){
        super.onNewIntent(intent)
        // setIntent makes getIntent return the latest intent, and the ARouter injection below
        // reads its extras.
        setIntent(intent)
        ARouter.getInstance().inject(this)
        // booleanOrFalse turns the null produced by a null intent into false, so every flag
        // defaults to off.
        val logout = intent?.getBooleanExtra(ARG_FLAG_LOGOUT, false).booleanOrFalse()
        val relogin = intent?.getBooleanExtra(ARG_FLAG_RELOGIN, false).booleanOrFalse()
        val errorMessage = intent?.getStringExtra(ARG_ERROR_MESSAGE)
        val arrangeSuccess = intent?.getBooleanExtra(ARG_FLAG_ARRANGE_SUCCESS, false).booleanOrFalse()
        val periodArrangeSuccess = intent?.getBooleanExtra(ARG_FLAG_PERIOD_ARRANGE_SUCCESS, false).booleanOrFalse()
        // -1 marks "no page requested" for both indices.
        val pageIndex = intent?.getIntExtra(ARG_PAGE_TO_INDEX, -1) ?: -1
        val subPageIndex = intent?.getIntExtra(ARG_SUB_PAGE_TO_INDEX, -1) ?: -1
        val orders = intent?.getStringExtra(ARG_ORDERS_CLAZZ_INFO)
        // Logout takes precedence: login opens, home finishes, and nothing else in the intent is
        // processed.
        if (logout) {
            startActivity(LoginActivity.createLogoutIntent(this))
            if (!isFinishing) {
                finish()
            }
            return
        }
        if (relogin) {
            // The dialog cannot be cancelled, so the only way out is the button, which opens login
            // and finishes home. The remaining extras are not processed.
            AlertDialog.Builder(this)
                .setTitle("Oops!")
                .setMessage(errorMessage)
                .setPositiveButton("重新登录") { dialog: DialogInterface, _: Int ->
                    dialog.dismissSafely()
                    startActivity(LoginActivity.createLogoutIntent(this))
                    if (!isFinishing) {
                        finish()
                    }
                }
                .setCancelable(false)
                .create()
                .showSafely()
            return
        }

        // pageIndex must be below fragments.size (5), since it indexes the list directly. The
        // target page is refreshed before it is shown.
        if (pageIndex >= 0) {
            fragments[pageIndex].isFragmentAttached {
                this.initViews()
            }
            setPageTo(pageIndex, subPageIndex)

        }

        // After an arrangement, the app jumps to the first page and refreshes pages 0 to 3; the
        // page at index 4 is not refreshed.
        if (arrangeSuccess) {
            setPageTo(0)
            fragments[0].isFragmentAttached { initViews() }
            fragments[1].isFragmentAttached { initViews() }
            fragments[2].isFragmentAttached { initViews() }
            fragments[3].isFragmentAttached { initViews() }
        }
        if (periodArrangeSuccess) {
            // A period arrangement jumps to page 1 and forwards sub page 0 to that fragment, then
            // refreshes the same four pages.
            setPageTo(1, 0)
            fragments[0].isFragmentAttached { initViews() }
            fragments[1].isFragmentAttached { initViews() }
            fragments[2].isFragmentAttached { initViews() }
            fragments[3].isFragmentAttached { initViews() }
        }
        // Only the period flag decides the target screen. For example,
        // createPeriodArrangeSuccessWithOrdersIntent leads to CourseDetailActivity, and
        // createArrangeSuccessWithOrdersIntent leads to ScheduleActivity.
        if (orders.isNullOrEmpty().not()) {
            if (periodArrangeSuccess) {
                val ordersStatistics = Gson().fromJson(orders, OrderStatistics::class.java)
                startActivity(CourseDetailActivity.createIntent(this, ordersStatistics))
            } else {
                val ordersStatistics = Gson().fromJson(orders, OrderStatistics::class.java)
                startActivity(ScheduleActivity.createIntent(this, ordersStatistics))
            }
        }
        // Unlike onCreate, this opens the ad page for every new intent that carries one.
        intent?.getParcelableExtra<AdLaunch>(ARG_AD)?.let {
            startActivity(WebBrowserActivity.createIntent(this, it.details_url, it.title))
        }

    }

    /**
     * The page switches without animation. Selecting the tab triggers the onCreate listener, which
     * calls setPageTo(position) once more with -1. That nested call selects the already selected
     * tab, which fires a reselect rather than another selection, so the chain stops. The sub page
     * is forwarded only to an attached fragment.
     */
    fun setPageTo(pageIndex: Int, subPageIndex: Int = -1) {
        findViewById<ViewPager2>(R.id.vp_fragment_container)?.apply {
            setCurrentItem(pageIndex, false)
        }
        findViewById<TabLayout>(R.id.bottom_bar)?.getTabAt(pageIndex)?.select()
        if (subPageIndex >= 0) {
            fragments[pageIndex].isFragmentAttached {
                onIndexChanged(subPageIndex)
            }
        }
    }
}
