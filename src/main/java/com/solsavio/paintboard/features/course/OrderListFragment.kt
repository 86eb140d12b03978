/*
 * Shows one of two order lists, picked by a boolean argument, inside a status layout with
 * pull-to-refresh. onCreate picks the view model subclass and arms a delayed first load,
 * onActivityCreated wires the adapter and observers, and onResume loads if nothing has yet. The
 * pendingLoad flag is shared by the timer and onResume, so whichever runs first does the first
 * refresh and the other skips it.
 */
package com.solsavio.paintboard.features.course

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.solsavio.paintboard.R
import com.solsavio.paintboard.env.Analytics
import com.solsavio.paintboard.env.TrackEvent
import com.solsavio.paintboard.features.schedule.ScheduleActivity
import com.solsavio.paintboard.utils.booleanOrFalse
import com.solsavio.paintboard.widgets.ItemBoundDecoration
import com.solsavio.paintboard.widgets.StatusLayout
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.ff_fragment_order_list.*
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

class OrderListFragment : Fragment() {
    companion object {

        /**
         * Uses the same key that onCreate reads back, so a fragment built without this factory
         * reads false.
         */
        fun newInstance(isValid: Boolean): OrderListFragment {
            val args = Bundle()
            args.putBoolean("arg_is_valid", isValid)

            val fragment = OrderListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var viewModel: OrderListViewModel

    private var isValid = false
    /**
     * True until the timer or onResume asks for the first refresh; both run on the main thread.
     */
    private var pendingLoad = true


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ff_fragment_order_list, container, false)
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        isValid = arguments?.getBoolean("arg_is_valid", false).booleanOrFalse()

        viewModel = ViewModelProvider(this).get(if (isValid) {
            OrderListViewModelValidImpl::class.java
        } else {
            OrderListViewModelInvalidImpl::class.java
        })

        // Loads the list after 5 seconds if onResume has not done it yet
        Observable.just(0)
            .delay(5, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribe {
                // Skips the refresh if onResume already loaded; bindUntilEvent drops the timer if
                // the fragment is destroyed first.
                if (!pendingLoad) {
                    return@subscribe
                }

                pendingLoad = false

                viewModel.refresh()
            }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // One tap callback opens the schedule screen for the order and the other opens its course
        // detail; each logs its event and does nothing when the fragment is detached.
        val adapter = OrderListAdapter(R.layout.ff_item_home_schedule_card, { _, model ->
            Analytics.onEvent(TrackEvent.COURSE_LIST_GOTO_ORDER)
            activity?.let {
                it.startActivity(ScheduleActivity.createIntent(it, model))
            }
        }, { _, model ->
            Analytics.onEvent(TrackEvent.COURSE_LIST_GOTO_COURSE_DETAIL)
            activity?.let {
                it.startActivity(CourseDetailActivity.createIntent(it, model))
            }
        })

        rv_orders.adapter = adapter
        rv_orders.layoutManager = LinearLayoutManager(context)

        rv_orders.addItemDecoration(ItemBoundDecoration(resources.getDimension(R.dimen.card_margin_8).roundToInt()))

        // Bound to the view lifecycle, so lists stop reaching the adapter once the view is
        // destroyed.
        viewModel.orderList.observe(viewLifecycleOwner, OrderListBinder(adapter))

        status_layout.setOnRetry {
            viewModel.refresh()
        }
        // Builds a child only for status_empty, with an image and text chosen by isValid; it
        // returns null for any other key or when context is null.
        status_layout.setWhenBuildChild { status ->
            when (status.key) {
                "status_empty" -> {
                    val img = if (isValid) {
                        R.drawable.ff_page_status_no_pending_class
                    } else {
                        R.drawable.ff_page_status_no_invalid_orders
                    }

                    val msg = if (isValid) {
                        "目前无课程\n快去联系老师安排课程吧~"
                    } else {
                        "暂无失效课程"
                    }
                    return@setWhenBuildChild context?.let {
                        StatusLayout.Builder(it).run {
                            setImage(img)
                            setText(msg)
                            build()
                        }
                    }
                }
                else -> null
            }
        }

        order_refresh_layout.setOnRefreshListener {
            viewModel.refresh()
        }

        viewModel.status.observe(viewLifecycleOwner) {
            status_layout.setStatus(it)
        }
        // The spinner is raised only when content is already on screen, and both outcomes of
        // refresh clear it.
        viewModel.loading.observe(viewLifecycleOwner) {
            order_refresh_layout.isRefreshing = it
        }
    }

    override fun onResume() {
        super.onResume()

        // Clearing the flag here makes the delayed timer from onCreate skip its refresh.
        if (pendingLoad) {
            viewModel.refresh()
            pendingLoad = false
        }
    }

}
