/*
 * Shows the system notification list by wiring a ViewModel's LiveData to a status layout, a
 * swipe-refresh layout and a RecyclerView adapter with load-more support. Retry, pull-to-refresh
 * and reaching the list end call refresh or loadMore on the ViewModel. Results come back through
 * observers that replace the adapter's data and set its load-more footer. The ViewModel is fetched
 * in onCreate before onActivityCreated uses it, and every observer is bound to viewLifecycleOwner
 * so it stops when the view is destroyed.
 */
package com.solsavio.paintboard.features.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsavio.paintboard.R
import com.solsavio.paintboard.utils.ToastUtils2
import kotlinx.android.synthetic.main.ff_fragment_notification_list.*
import java.text.DateFormat
import java.util.Calendar

class SystemNotificationFragment : Fragment() {
    /**
     * Set in onCreate; reading it earlier throws because it is lateinit.
     */
    private lateinit var viewModel: SystemNotificationViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The synthetic view references only resolve after onCreateView has inflated the layout.
        status_layout.setOnRetry { viewModel.refresh() }
        refresh_layout.setOnRefreshListener { viewModel.refresh() }
        rv_notifications.layoutManager = LinearLayoutManager(activity)
        val adapter = Adapter(R.layout.ff_item_notification)
        adapter.loadMoreModule.setOnLoadMoreListener { viewModel.loadMore() }
        // The footer state is driven only by the ViewModel, so the adapter never decides on its
        // own that loading has finished.
        viewModel.loadMoreStatus.observe(viewLifecycleOwner, LoadMoreStatusObserver(adapter))
        rv_notifications.adapter = adapter
        viewModel.status.observe(viewLifecycleOwner, Observer { status_layout.setStatus(it) })
        viewModel.refreshing.observe(viewLifecycleOwner, Observer { refresh_layout.isRefreshing = it })
        // The ViewModel starts its first refresh when it is created, so a list that has already
        // loaded is delivered here as soon as observation starts.
        viewModel.list.observe(viewLifecycleOwner, NewDataObserver(adapter))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ViewModel is scoped to this fragment, so it survives configuration changes and keeps
        // its list and page counter.
        viewModel = ViewModelProvider(this).get(SystemNotificationViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ff_fragment_notification_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = SystemNotificationFragment().apply {
            arguments = Bundle().apply {

            }
        }
    }

    /**
     * Each update swaps in the ViewModel's list instance; the ViewModel always sets a new list, so
     * the adapter never edits the same object again.
     */
    private class NewDataObserver(private val adapter: Adapter) : Observer<MutableList<String>?> {
        override fun onChanged(list: MutableList<String>?) {
            adapter.setNewInstance(list)
        }
    }

    private class LoadMoreStatusObserver(private val adapter: Adapter) :
        Observer<LoadMoreStatus?> {
        override fun onChanged(status: LoadMoreStatus?) {
            // The else branch covers Loading and a null value, and both show the loading footer.
            when (status) {
                LoadMoreStatus.End -> adapter.loadMoreModule.loadMoreEnd()
                LoadMoreStatus.Fail -> adapter.loadMoreModule.loadMoreFail()
                LoadMoreStatus.Complete -> adapter.loadMoreModule.loadMoreComplete()
                else -> adapter.loadMoreModule.loadMoreToLoading()
            }
        }
    }

    class Adapter(layoutResId: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId),
        LoadMoreModule {
        object DetailClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                ToastUtils2.showShort("TODO 查看通知详情")
            }
        }

        /**
         * Only the body comes from the item; the type text is fixed and the time is today's date
         * at the moment of binding.
         */
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.tv_notification_type, "测试类型")
                .setText(R.id.tv_notification_time,
                    DateFormat.getDateInstance().format(Calendar.getInstance().time))
                .setText(R.id.tv_notification_body, item)
            // A single shared listener object serves every row, so binding a row creates no new
            // listener.
            holder.getView<View>(R.id.tv_check_detail_btn).setOnClickListener(DetailClickListener)
        }

        override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule =
            super.addLoadMoreModule(baseQuickAdapter).apply {
                // When the first page does not fill the screen, load-more does not trigger, so
                // loadMore runs only after the user scrolls past a full screen.
                isEnableLoadMoreIfNotFullPage = false
            }
    }
}
