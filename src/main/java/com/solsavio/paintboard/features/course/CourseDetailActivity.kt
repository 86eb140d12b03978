/*
 * Shows one course order in detail. It reads an OrderStatistics that arrives as JSON in the
 * launching Intent, then fills a collapsible header with the course name, the expiry, a
 * three-segment progress bar with its legend, and a two-page pager. Header colour and which
 * controls show depend on the unarranged count, completion, expiry and cancellation, and later
 * checks in onCreate override earlier ones. When the order is still valid, the options menu lets
 * the user cancel it: a bottom sheet collects a reason, cancelOrder sends it on an Rx network
 * call, and on success a sheet leads back to HomeActivity.
 */
package com.solsavio.paintboard.features.course

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Lifecycle
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.api.NetClient
import com.solsavio.paintboard.env.Analytics
import com.solsavio.paintboard.env.AppSettings
import com.solsavio.paintboard.env.AppSettingsRepository
import com.solsavio.paintboard.env.TrackEvent
import com.solsavio.paintboard.features.home.HomeActivity
import com.solsavio.paintboard.features.schedule.ScheduleActivity
import com.solsavio.paintboard.repository.pojo.OrderStatistics
import com.solsavio.paintboard.utils.CommonUtils
import com.solsavio.paintboard.utils.ToastUtils2
import com.solsavio.paintboard.widgets.dialog.LoadingDialogs
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.ff_activity_course_detail.*
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max

class CourseDetailActivity : BaseActivity() {

	/**
	 * Assigned in onCreate. onCreateOptionsMenu and onOptionsItemSelected read it, so they rely on
	 * onCreate having run first.
	 */
	lateinit var orderStatistics: OrderStatistics

	companion object {
		/**
		 * Serializes the order under the same extra key that onCreate reads back; both sides must
		 * keep that key in step.
		 */
		fun createIntent(context: Context, orderStatistics: OrderStatistics) = Intent(context, CourseDetailActivity::class.java).apply {
			putExtra("arg_orders_clazz_info", Gson().toJson(orderStatistics))
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.ff_activity_course_detail)
		setSupportActionBar(toolbar)
		supportActionBar?.setDisplayHomeAsUpEnabled(true)

		initHeaderScroll()

		val orderStatisticsJson = intent.getStringExtra("arg_orders_clazz_info")
		// Gson returns null for a null JSON string, so a missing extra fails here at the !! with a
		// NullPointerException.
		orderStatistics = Gson().fromJson(orderStatisticsJson, OrderStatistics::class.java)!!
		var expired = orderStatistics.isExpired
		val orderCanceled = orderStatistics.isOrderCanceled

		val unarrangeLessonCount = orderStatistics.statistic_data.unarrangeCount
		val arrangeLessonCount = orderStatistics.statistic_data.arrangeCount
		val consumedLessonCount = orderStatistics.statistic_data.completedLessonCount
		// Lessons booked but not yet done. For example, 8 arranged and 5 completed gives 3, while
		// 9 completed against 8 arranged is clamped to 0 rather than going negative.
		val scheduledLessonCount = max(arrangeLessonCount - consumedLessonCount, 0)
		// Rounds up. For example, 3 of 16 gives 18.75, which shows as 19. With a total of 0, the
		// division gives NaN or infinity, which toInt turns into 0 or Int.MAX_VALUE.
		val progressPercent = ceil(consumedLessonCount * 100.0 / orderStatistics.statistic_data.total).toInt()

		// The colour order matches the progress array below: completed, then scheduled, then
		// unarranged.
		val progressColor = intArrayOf(
				ResourcesCompat.getColor(resources, R.color.purple, theme),
				ResourcesCompat.getColor(resources, R.color.purple_light, theme),
				ResourcesCompat.getColor(resources, R.color.yellow, theme)
		)
		// Yellow while some lessons still need arranging, purple_light once none remain. The
		// expired or canceled block below repaints all three views.
		var headerBackgroundColor = R.color.yellow
		if (unarrangeLessonCount <= 0) {
			headerBackgroundColor = R.color.purple_light
		}
		appbar.setBackgroundResource(headerBackgroundColor)
		toolbar.setBackgroundResource(headerBackgroundColor)
		collapsing_toolbar.setContentScrimResource(headerBackgroundColor)

		tv_course_name.text = orderStatistics.course.name
		tv_course_info.text = resources.getString(R.string.reservation_course_info1, orderStatistics.statistic_data.total, orderStatistics.course.duration)
		// Keeps the first ten characters of expires_end, and throws if the string is shorter than
		// that.
		tv_course_expire.text = resources.getString(R.string.reservation_course_expires, orderStatistics.expires_end.subSequence(0, 10))

		val progress = floatArrayOf(
				consumedLessonCount.toFloat(),
				scheduledLessonCount.toFloat(),
				unarrangeLessonCount.toFloat())
		course_progress_bar.setProgress(progress, progressColor)
		tv_legend_completed.text = resources.getString(R.string.course_progress_completed, consumedLessonCount)
		tv_legend_completed_rate.text = resources.getString(R.string.course_progress_completed_rate, progressPercent)
		tv_legend_arranged.text = resources.getString(R.string.course_progress_arranged, arrangeLessonCount)
		tv_legend_not_arranged.text = resources.getString(R.string.course_progress_not_arranged, unarrangeLessonCount)

		// Once completed lessons reach the total, the arranged and not-arranged legends are
		// hidden. Whether tv_order_status is visible is decided further down.
		if (consumedLessonCount >= orderStatistics.statistic_data.total) {
			tv_legend_arranged.visibility = View.GONE
			tv_legend_not_arranged.visibility = View.GONE
			tv_order_status.text = getString(R.string.course_progress_order_status_completed)
		}

		// A null value in enabledLiveData counts as false, so the arrange button stays hidden
		// until that setting is known to be true.
		if (unarrangeLessonCount > 0 && AppSettings.enabledLiveData.value == true) {
			tv_go2arrange.visibility = View.VISIBLE
			tv_go2arrange.setOnClickListener {
				Analytics.onEvent(TrackEvent.MY_COURSE_GOTO_ORDER_CLASS)
				startActivity(ScheduleActivity.createIntent(this, orderStatistics))
			}
		} else {
			tv_go2arrange.visibility = View.GONE
		}

		// Runs after the colour and button setup so that it wins. An expired or canceled order
		// always gets the invalid background, with no arrange controls.
		if (expired || orderCanceled) {
			appbar.setBackgroundResource(R.color.invalid_order_background)
			toolbar.setBackgroundResource(R.color.invalid_order_background)
			collapsing_toolbar.setContentScrimResource(R.color.invalid_order_background)
			tv_legend_arranged.visibility = View.GONE
			tv_legend_not_arranged.visibility = View.GONE
			tv_go2arrange.visibility = View.GONE
		}
		// Only expiry disables this view; a canceled order that has not expired keeps it enabled.
		tv_course_expire.isEnabled = !expired

		if (expired) {
			tv_order_status.text = getString(R.string.course_progress_order_status_expired)
		}

		// A canceled order draws the bar entirely in the first colour, since 1:0:0 fills it. This
		// branch is also the only path that makes tv_order_status visible.
		if (orderCanceled) {
			tv_legend_completed.text = resources.getString(R.string.course_progress_completed, consumedLessonCount)
			tv_legend_completed_rate.text = resources.getString(R.string.course_progress_completed_rate, progressPercent)
			course_progress_bar.setProgress(floatArrayOf(1f, 0f, 0f), progressColor)
			tv_order_status.text = getString(R.string.course_progress_order_status_canceled)
			tv_order_status.visibility = View.VISIBLE
		} else {
			tv_order_status.visibility = View.GONE
		}

		// Both fragments are built up front and kept in this list, so getItem hands back the same
		// instances. The first receives the raw JSON and the second only the syllabus.
		val fragments = arrayListOf<Fragment>(
				CourseDetailClassesFragment.newInstance(orderStatisticsJson),
				CourseDetailIntroFragment.newInstance(orderStatistics.course.syllabus)
		)
		vp_fragment_container.adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
			override fun getCount(): Int = fragments.size

			override fun getItem(position: Int): Fragment {
				return fragments[position]
			}

			override fun getPageTitle(position: Int): CharSequence? {
				// The titles are matched by position, so they must follow the order of the
				// fragments list.
				return when (position) {
					0 -> "课时列表"
					1 -> "课程介绍"
					else -> super.getPageTitle(position)
				}
			}
		}
		// Builds the tabs from the adapter's page titles and keeps the tabs and pages in sync.
		tab_layout.setupWithViewPager(vp_fragment_container)
	}

	/**
	 * Records which animation ran last, so each crossing of the threshold starts one animation
	 * instead of one per offset callback.
	 */
	private var headerExpanded = true
	private fun initHeaderScroll() {
		// Posted so that cl_course_info has been laid out. The container's top margin becomes that
		// view's bottom edge in window coordinates.
		fl_scalable_container.post {
			val appbatCoords = IntArray(2)
			cl_course_info.getLocationInWindow(appbatCoords)
			val lp = fl_scalable_container.layoutParams
			if (lp is ViewGroup.MarginLayoutParams) {
				lp.topMargin = cl_course_info.height + appbatCoords[1]
			}
			fl_scalable_container.layoutParams = lp
		}
		appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
			if (abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange > 0.2) {
				if (headerExpanded) {
					headerExpanded = false
					// Cancelling first means that a reversal mid-animation animates from the
					// current alpha or scale.
					fl_scalable_container.animate().cancel()
					fl_scalable_container.animate().alpha(0.0f).setDuration(500).start()
					fl_scalable_container2.animate().cancel()
					fl_scalable_container2.animate().scaleX(0.0f).scaleY(0.0f).setDuration(500).start()
				}
			} else {
				if (!headerExpanded) {
					headerExpanded = true
					fl_scalable_container.animate().cancel()
					fl_scalable_container.animate().alpha(1.0f).setDuration(500).start()
					fl_scalable_container2.animate().cancel()
					fl_scalable_container2.animate().scaleX(1.0f).scaleY(1.0f).setDuration(500).start()
				}
			}
		})
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		val expired = orderStatistics.isExpired
		val orderCanceled = orderStatistics.isOrderCanceled
		// The menu appears only for a valid order when the school settings allow students to buy
		// courses; if the settings are still null, no menu is shown.
		if (!expired && !orderCanceled && AppSettingsRepository.schoolSettings.value?.allow_student_buy_course == true) {
			menuInflater.inflate(R.menu.ff_menu_order_detail, menu)
		}
		return super.onCreateOptionsMenu(menu)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			R.id.menu_cancel_order -> {
				showCancelOrderSheet(orderStatistics)
				return true
			}
		}
		return super.onOptionsItemSelected(item)
	}

	private fun showCancelOrderSheet(statistics: OrderStatistics) {
		val bottomSheetDialog = BottomSheetDialog(this)
		val view = View.inflate(this, R.layout.ff_dialog_cancel_order_apply_sheet, null)
		bottomSheetDialog.setContentView(view)
		val behavior = bottomSheetDialog.behavior
		// Dragging is off and the peek height is the whole window, so the sheet opens fully and
		// can only be closed with its buttons.
		behavior.isDraggable = false
		behavior.setPeekHeight(window.decorView.height, false)
		// Clears the sheet container's background so that only the inflated layout's background
		// shows. If the cast fails, the error is only logged.
		try {
			(view.parent as View).setBackgroundResource(android.R.color.transparent)
		} catch (e: Exception) {
			e.printStackTrace()
		}
		view.findViewById<View>(R.id.iv_close_btn).setOnClickListener { CommonUtils.dismissSafely(bottomSheetDialog) }

		val etAnotherReason = view.findViewById<EditText>(R.id.et_another_reason)
		val tagFlowLayout = view.findViewById<TagFlowLayout>(R.id.tag_flow_layout)
		val tagAdapter = object : TagAdapter<String>(listOf("教材太简单", "教材太难了", "教材太枯燥", "尝试其他教材", "其他")) {
			override fun getView(parent: FlowLayout, pos: Int, t: String): View {
				return LayoutInflater.from(parent.context).inflate(R.layout.ff_tag_cancel_order_reason, parent, false).apply {
					(findViewById<View>(R.id.tv_reason) as TextView).text = t
				}
			}
		}
		tagFlowLayout.adapter = tagAdapter
		// Allows a single selection. The free-text field is shown only while the last reason tag
		// is selected.
		tagFlowLayout.setMaxSelectCount(1)
		tagFlowLayout.setOnSelectListener { set: Set<Int> ->
			val selectedPos = set.firstOrNull()
			@Suppress("DEPRECATION")
			val selectedReason = selectedPos?.let { tagAdapter.getItem(it) }
			etAnotherReason.visibility = if (selectedReason == "其他") View.VISIBLE else View.GONE
		}
		view.findViewById<View>(R.id.btn_cancel).setOnClickListener { CommonUtils.dismissSafely(bottomSheetDialog) }
		view.findViewById<View>(R.id.btn_confirm).setOnClickListener {
			// The typed text is used when no tag or the last tag is selected. Otherwise the tag's
			// label is sent.
			val selectedReason = tagFlowLayout.selectedList.firstOrNull()?.let { tagFlowLayout.adapter.getItem(it) as String }?.takeIf { it != "其他" }
					?: etAnotherReason.text
			// toString is needed because the fallback is the EditText's Editable.
			cancelOrder(statistics, selectedReason.toString())
			CommonUtils.dismissSafely(bottomSheetDialog)
		}
		CommonUtils.showDialogSafely(bottomSheetDialog)
		// Set after showing, so the keyboard pans the sheet instead of resizing it; any failure is
		// only logged.
		try {
			bottomSheetDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * The subscription is disposed on ON_DESTROY, so neither callback runs against a destroyed
	 * activity. The loading dialog is dismissed on both paths.
	 */
	@SuppressLint("CheckResult")
	private fun cancelOrder(statistics: OrderStatistics, reason: String) {
		val loadingDialog = LoadingDialogs.createLoadingDialog("正在取消订单...", false, this)
		CommonUtils.showDialogSafely(loadingDialog)
		NetClient.apiV2Client.cancelOrder(statistics.order_number, reason)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
				.subscribe({
					CommonUtils.dismissSafely(loadingDialog)
					val dialog = BottomSheetDialog(this)
					val view = View.inflate(this, R.layout.ff_dialog_cancel_order_sucess, null)
					dialog.setContentView(view)
					// Not cancelable, so the only way out is the two buttons, and both open
					// HomeActivity at page 0.
					dialog.setCancelable(false)
					try {
						(view.parent as View).setBackgroundResource(android.R.color.transparent)
					} catch (e: Exception) {
						e.printStackTrace()
					}
					view.findViewById<View>(R.id.iv_close_btn).setOnClickListener { startActivity(HomeActivity.createPageIntent(this, 0)) }
					view.findViewById<View>(R.id.btn_back_2_home).setOnClickListener { startActivity(HomeActivity.createPageIntent(this, 0)) }
					dialog.show()
				}, {
					CommonUtils.dismissSafely(loadingDialog)
					// The server or network error is formatted by CommonUtils and appended to the
					// toast; the cancel sheet is already closed by then.
					ToastUtils2.showLong("取消失败 ${CommonUtils.formatErrorMessage(it)}")
				})
	}

	/**
	 * The toolbar's up arrow behaves exactly like the back key.
	 */
	override fun onSupportNavigateUp(): Boolean {
		onBackPressed()
		return true
	}
}
