/*
 * Shows a paged list of notification texts with pull-to-refresh, a retry-capable status view and
 * load-more at the list end. The fragment holds no list state of its own: onCreate obtains the
 * view model, and onActivityCreated routes retry, swipe and load-more gestures to its refresh and
 * loadNextPage. It then renders the view model's status, refreshing, data and loadMoreStatus
 * LiveData into the views. The view model must exist before onActivityCreated runs, which holds
 * because onCreate comes first in the fragment lifecycle.
 */
package com.solsavio.paintboard.features.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.impactedu.app.R
import com.solsavio.paintboard.utils.ToastUtils2
import com.solsavio.paintboard.widgets.StatusLayout
import java.text.DateFormat
import java.util.Calendar

class CommonNotificationFragment : Fragment() {
    companion object {
        /**
         * The argument Bundle is empty, so the fragment takes no parameters.
         */
        fun newInstance(): CommonNotificationFragment {
            val args = Bundle()
            val fragment = CommonNotificationFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var viewModel: CommonNotificationViewModel

    /**
     * This runs after onCreateView, so requireView() returns the inflated layout. Observers use
     * viewLifecycleOwner, so they detach when the view is destroyed and are not doubled when it is
     * recreated.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<StatusLayout>(com.solsavio.paintboard.R.id.status_layout).setOnRetry {
            viewModel.refresh()
        }
        requireView().findViewById<SwipeRefreshLayout>(com.solsavio.paintboard.R.id.refresh_layout)
            .setOnRefreshListener {
                viewModel.refresh()
            }
        requireView().findViewById<RecyclerView>(com.solsavio.paintboard.R.id.rv_notifications)
            .apply {
                layoutManager = LinearLayoutManager(activity)
                adapter = Adapter(R.layout.ff_item_notification).apply {
                    // Fires when the list reaches its end; the view model ignores the call while
                    // its previous request is still subscribed.
                    loadMoreModule.setOnLoadMoreListener {
                        viewModel.loadNextPage()
                    }
                    // Maps the view model's state onto the footer: Complete allows another load,
                    // Fail shows a retry footer, End shows no more, and Loading or any other value
                    // shows the spinner.
                    viewModel.loadMoreStatus.observe(viewLifecycleOwner) {
                        when (it) {
                            LoadMoreStatus.Complete -> loadMoreModule.loadMoreComplete()
                            LoadMoreStatus.Fail -> loadMoreModule.loadMoreFail()
                            LoadMoreStatus.End -> loadMoreModule.loadMoreEnd()
                            else -> loadMoreModule.loadMoreToLoading()
                        }
                    }
                }
            }
        // LiveData delivers its current value on observe, so the initial loading state appears as
        // soon as the view is bound.
        viewModel.status.observe(viewLifecycleOwner) {
            requireView().findViewById<StatusLayout>(com.solsavio.paintboard.R.id.status_layout).status = it
        }
        viewModel.refreshing.observe(viewLifecycleOwner) {
            requireView().findViewById<SwipeRefreshLayout>(com.solsavio.paintboard.R.id.refresh_layout).isRefreshing = it
        }
        // Hands the emitted list to the adapter as its whole data set; each page load emits a new
        // list, so the adapter redraws from it.
        viewModel.data.observe(viewLifecycleOwner) {
            (requireView().findViewById<RecyclerView>(com.solsavio.paintboard.R.id.rv_notifications).adapter as Adapter).setNewInstance(
                it
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(
            CommonNotificationViewModel::class.java
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ff_fragment_notification_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Implementing LoadMoreModule is what makes the adapter provide loadMoreModule, used above.
     */
    inner class Adapter(layoutId: Int) :
        BaseQuickAdapter<String, BaseViewHolder>(layoutId), LoadMoreModule {

        override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
            val loadMoreModule = super.addLoadMoreModule(baseQuickAdapter)
            // With this false, load-more does not trigger by itself when the first page is too
            // short to fill the screen.
            loadMoreModule.isEnableLoadMoreIfNotFullPage = false
            return loadMoreModule
        }

        override fun convert(holder: BaseViewHolder, item: String) {
            // Only the body comes from the item; the type label is fixed text, and the time is
            // today's date in the default locale, computed at bind time.
            holder
                .setText(R.id.tv_notification_type, "测试类型")
                .setText(
                    R.id.tv_notification_time,
                    DateFormat.getDateInstance().format(Calendar.getInstance().time)
                )
                .setText(R.id.tv_notification_body, item)
            // The listener is set on every bind, replacing the one left on a recycled view.
            holder.getView<View>(R.id.tv_check_detail_btn).setOnClickListener {
                ToastUtils2.showShort("TODO 查看通知详情")
            }
        }
    }
}
