/*
 * Shows the study report list for learning analysis in a RecyclerView with a header banner,
 * pull-to-refresh, paging and a status layout for empty and error states. onCreate gets the
 * ViewModel and starts a five-second timer, and onActivityCreated wires the views and observes the
 * ViewModel's LiveData. The needsRefresh flag is shared by onResume and that timer, so whichever
 * runs first does the initial refresh and the other skips it.
 */
package com.solsavio.paintboard.features.analysis

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.impactedu.app.R
import com.solsavio.paintboard.widgets.ItemBoundDecoration
import com.solsavio.paintboard.widgets.StatusLayout
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.ff_fragment_analysis_report.*
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * 学情分析 学情报告列表
 */

class AnalysisReportFragment : Fragment() {

    /**
     * The fragment takes no parameters, so the arguments bundle is always empty.
     */
    companion object Factory {
        fun create(
        ): AnalysisReportFragment {

            val bundle = Bundle()
            val fragment = AnalysisReportFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var viewModel: AnalysisReportViewModel

    /**
     * Starts true and is set to false by the first of onResume or the delayed timer to refresh.
     */
    private var needsRefresh: Boolean = true

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val adapter = AnalysisReportAdapter(R.layout.ff_item_analysis_report)
        // Reaching the list end asks the ViewModel for the next page. The result comes back
        // through the list and loadMoreStatus observers below.
        adapter.loadMoreModule.setOnLoadMoreListener { viewModel.loadMore() }
        val view = View.inflate(activity,R.layout.ff_view_analysis_report_banner,null)
        // The banner is inflated with no parent and then added as the adapter's header, so it
        // scrolls with the list.
        adapter.addHeaderView(view)
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(context)
        rv.addItemDecoration(
            ItemBoundDecoration(
                resources.getDimension(R.dimen.card_margin_8).roundToInt()))


        report_refresh_layout.setOnRefreshListener { viewModel.refresh() }
        status_layout.setOnRetry {
            viewModel.refresh()
        }
        // For the "status_empty" child, this builds a view with the no-report icon and message.
        // Every other key, or a missing context, yields null.
        status_layout.whenBuildChild = {
            when(it.key) {
                "status_empty" -> {
                    val builder = context?.let {
                        StatusLayout.Builder(it)
                    }
                    builder?.setIcon(R.drawable.ff_page_status_no_study_report)
                    builder?.setMessage("还未生成学情报告")
                    builder?.build()
                }
                else -> {
                    null
                }
            }
        }

        // The observers are tied to viewLifecycleOwner, so they are removed when the view is
        // destroyed and added again when it is recreated.
        viewModel.list.observe(viewLifecycleOwner, ReportListObserver(adapter))
        viewModel.status.observe(viewLifecycleOwner, Observer {
            status_layout.setStatus(it)
        })
        // Any refresh, including one from the timer or onResume, shows the pull-to-refresh spinner
        // while loading is true.
        viewModel.loading.observe(viewLifecycleOwner, Observer { loading: Boolean ->
            report_refresh_layout.isRefreshing = loading
        })
        viewModel.loadMoreStatus.observe(
            viewLifecycleOwner, LoadMoreStatusObserver(adapter)
        )
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The ViewModel is scoped to this fragment, so it keeps its list across view recreation.
        viewModel =
            ViewModelProvider(this).get(AnalysisReportViewModel::class.java)
        // refresh after a few seconds
        Observable.just(0).delay(5L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).subscribe {
            // If onResume already refreshed, the flag is false and nothing happens. bindUntilEvent
            // disposes the subscription at ON_DESTROY.
            if (!needsRefresh) return@subscribe
            needsRefresh = false
            viewModel.refresh()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.ff_fragment_analysis_report,container,false)
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume refreshes. Later resumes leave the list as it is until the user
        // pulls to refresh.
        if (needsRefresh) {
            viewModel.refresh()
            needsRefresh = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
