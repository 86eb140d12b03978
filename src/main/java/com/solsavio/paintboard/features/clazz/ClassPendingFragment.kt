/*
 * Shows the user's upcoming classes in a paged list with pull-to-refresh, and lets them open a
 * class preview or cancel a class. The fragment owns a ClassPendingViewModel. It passes that
 * model's list, status, loading and load-more LiveData to the adapter, the StatusLayout and the
 * refresh layout, and sends refresh, retry and load-more gestures back to it. The needsRefresh
 * flag means the first automatic refresh happens only once, from onResume or from a 5-second timer
 * started in onCreate, whichever runs first. A cancellation passes a school-setting check, a
 * cutoff check against the class start time and a confirmation dialog before the view model call
 * runs behind a loading dialog.
 */
package com.solsavio.paintboard.features.clazz

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.solsavio.paintboard.R
import com.solsavio.paintboard.env.Analytics
import com.solsavio.paintboard.env.AppSettings
import com.solsavio.paintboard.env.AppSettingsRepository
import com.solsavio.paintboard.env.TrackEvent
import com.solsavio.paintboard.env.isCancelClassOpen
import com.solsavio.paintboard.features.material.MaterialPreviewActivity
import com.solsavio.paintboard.utils.DateFormatter
import com.solsavio.paintboard.utils.ToastUtils2
import com.solsavio.paintboard.utils.booleanOrFalse
import com.solsavio.paintboard.utils.dismissSafely
import com.solsavio.paintboard.utils.formatErrorMessage
import com.solsavio.paintboard.utils.localToServerTime
import com.solsavio.paintboard.utils.showDialogSafely
import com.solsavio.paintboard.widgets.ItemBoundDecoration
import com.solsavio.paintboard.widgets.StatusLayout
import com.solsavio.paintboard.widgets.dialog.LoadingDialogs
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.ff_fragment_home_class_pending.*
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

open class ClassPendingFragment : Fragment() {
    companion object {
        fun newInstance(): ClassPendingFragment {
            val args = Bundle()
            val fragment = ClassPendingFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned in onCreate, so code that runs earlier would throw an uninitialized-property error.
     */
    private lateinit var viewModel: ClassPendingViewModel


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ff_fragment_home_class_pending, container, false)
    }

    /**
     * Opens the material preview for the tapped class id. When the fragment has no activity,
     * nothing happens and no analytics event is sent.
     */
    private val itemClickAction: (ClassPendingAdapter, View, Int) -> Unit = { adapter, _, position ->
        val item = adapter.data[position]
        activity?.let {
            Analytics.onEvent(TrackEvent.COURSE_TABLE_PREVIEW_ITEM)
            startActivity(MaterialPreviewActivity.createIntentForClassId(it, item.id))
        }
    }

    /**
     * Returns null when the fragment has no context. Otherwise the current value of
     * AppSettings.enabledLiveData, read through booleanOrFalse, picks the icon, the text and
     * whether an arrange button is added.
     */
    private fun buildEmptyView(): View? {
        val context = this.context ?: return null
        val enabled = AppSettings.enabledLiveData.value.booleanOrFalse()
        val iconId: Int = if (enabled) {
            R.drawable.ff_page_status_no_pending_class_orderable
        } else {
            R.drawable.ff_page_status_no_pending_class
        }

        val messageId: Int = if (enabled) {
            R.string.reservation_course_no_pending_class_can_arrange
        } else {
            R.string.reservation_course_no_pending_class
        }
        return StatusLayout.Builder(context)
            .apply {
                setImage(iconId)
                setText(messageId)
                if (enabled) {
                    // The button switches the host activity's ViewPager2 to page index 1 without
                    // animation. If that pager is not found, the click does nothing.
                    setButton(R.string.go_to_arrange, View.OnClickListener {
                        activity?.findViewById<ViewPager2>(R.id.vp_fragment_container)?.apply {
                            setCurrentItem(1, false)
                        }
                    })
                }
            }
            .build()
    }

    /**
     * Has three outcomes: a message when the school does not allow self-cancellation, a message
     * when the cutoff has passed, or a confirmation dialog.
     */
    private val cancelClickAction: (ClassPendingAdapter, View, Int) -> Unit = { adapter, _, position ->
        if (!AppSettingsRepository.schoolSettings.value.isCancelClassOpen) {
            LoadingDialogs.createMessageDialog("您不能自主取消课, 请联系机构老师")
                ?.let {
                    it.showDialogSafely()
                }
        } else {
            // The current time goes through localToServerTime before it is compared with the
            // parsed class start time.
            val now = Date().localToServerTime()

            val item = adapter.data[position]

            // Latest moment at which the class may still be cancelled
            val minCancelableTime =
                DateFormatter.parseTimestamp(item.start_time).time - AppSettingsRepository.cancelAdvanceMillis

            // Example: start 10:00 and cancelAdvanceMillis of 7,200,000 ms give a limit of 08:00,
            // so at 08:30 the too-late dialog shows "2" hours. toHours truncates, so a 90-minute
            // advance would show 1.
            if (now.time > minCancelableTime) {
                val hours =
                    TimeUnit.MILLISECONDS.toHours(AppSettingsRepository.cancelAdvanceMillis)
                LoadingDialogs
                    .createMessageDialog("取消时间已过(最晚提前${hours}小时)")
                    ?.let {
                        it.showDialogSafely()
                    }
            } else {
                activity?.also {
                    // The positive button only dismisses the dialog. The negative button is the
                    // one that performs the cancellation.
                    AlertDialog.Builder(it)
                        .setMessage("确定取消此节课吗?")
                        .setPositiveButton("再想想") { dialog, _ -> dialog.dismissSafely() }
                        .setNegativeButton("确定") { dialog, _ ->
                            dialog.dismissSafely()
                            // Reads the id from adapter.data at confirm time, using the position
                            // captured when the cancel was tapped.
                            cancelCourse(adapter.data[position].id)
                        }
                        .create()
                        .showDialogSafely()
                }
            }
        }
    }

    /**
     * Shows a loading dialog if one can be created, then subscribes to the view model's cancel
     * call. Success and error both dismiss it and toast, and the error toast includes the
     * formatted error. The list refresh after a success happens in the view model, not here.
     */
    @SuppressLint("CheckResult")
    private fun cancelCourse(id: Int) {
        val loadingDialog = LoadingDialogs.createLoadingDialog("正在取消课...", context = activity)
        loadingDialog?.showDialogSafely()
        viewModel.cancelClass(id)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribe({
                loadingDialog?.dismissSafely()
                ToastUtils2.showLong("取消课表成功")
            }, {
                loadingDialog?.dismissSafely()
                ToastUtils2.showLong("取消课表失败(${it.formatErrorMessage()})")
            })

    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider(this) scopes the model to this fragment, so it persists across
        // configuration changes.
        viewModel = ViewModelProvider(this).get(ClassPendingViewModel::class.java)

        // Refresh after a short delay unless onResume has already done it
        Observable.just(0).delay(5L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribe {
                // Skips the refresh when onResume has already cleared the flag.
                if (!needsRefresh) {
                    return@subscribe
                }
                needsRefresh = false
                viewModel.refresh()
            }
    }

    /**
     * Starts true and is cleared by the first of the delayed timer or onResume. After that,
     * neither of them refreshes again.
     */
    private var needsRefresh = true

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapter is rebuilt every time the activity is created. isLoadMoreEnabled comes from
        // the open property, so a subclass can turn paging off.
        val adapter = ClassPendingAdapter(
            R.layout.ff_item_class_card_pending,
            isLoadMoreEnabled,
            itemClickAction,
            cancelClickAction
        )
        adapter.loadMoreModule.apply {
            setOnLoadMoreListener {
                Analytics.onEvent(TrackEvent.COURSE_TABLE_PUSH_TO_LOAD_MORE)
                viewModel.loadMore()
            }
        }


        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(context)
        rv.addItemDecoration(
            ItemBoundDecoration(
                resources.getDimension(R.dimen.card_margin_8).roundToInt()
            )
        )

        // Retry from the error state and pull-to-refresh both reload from the first page through
        // the same refresh call.
        status_layout.setOnRetry { viewModel.refresh() }

        cls_pending_refresh_layout.setOnRefreshListener {
            viewModel.refresh()
        }

        // Only the "status_empty" key gets a custom view. Other keys return null.
        status_layout.setWhenBuildChild { data ->
            when (data.key) {
                "status_empty" -> buildEmptyView()
                else -> null
            }
        }

        // The observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and are added again when it is recreated.
        viewModel.list.observe(viewLifecycleOwner, Observer {
            adapter.setNewInstance(it)
        })
        viewModel.status.observe(viewLifecycleOwner, Observer {
            status_layout.status = it
        })
        viewModel.loading.observe(viewLifecycleOwner, Observer {
            cls_pending_refresh_layout.isRefreshing = it
        })
        viewModel.loadMoreStatus.observe(viewLifecycleOwner, Observer {
            when (it) {
                LoadMoreStatus.Complete -> {
                    adapter.loadMoreModule.loadMoreComplete()
                }
                LoadMoreStatus.Fail -> {
                    adapter.loadMoreModule.loadMoreFail()
                }
                LoadMoreStatus.End -> {
                    adapter.loadMoreModule.loadMoreEnd()
                }
                else -> {
                    // Any status other than Complete, Fail or End puts the footer into its loading
                    // state.
                    adapter.loadMoreModule.loadMoreToLoading()
                }

            }
        })
    }

    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()

        // Refreshes only if the delayed timer has not fired yet. Later resumes do not reload the
        // list.
        if (needsRefresh) {
            viewModel.refresh()
            needsRefresh = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Read in onActivityCreated, after construction, so a subclass override is already in effect.
     */
    protected open val isLoadMoreEnabled = true
}
