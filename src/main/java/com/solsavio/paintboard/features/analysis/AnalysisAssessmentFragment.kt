/*
 * Shows a paged list of assessments. The ViewModel's LiveData drives four views: the list items,
 * the page status layout, the swipe-refresh spinner and the adapter's load-more state. User
 * actions only call back into the ViewModel: pull-to-refresh and the status retry call refresh,
 * and reaching the list end calls loadMore. No data is fetched here directly.
 */
package com.solsavio.paintboard.features.analysis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.impactedu.app.R
import com.solsavio.paintboard.widgets.ItemBoundDecoration
import com.solsavio.paintboard.widgets.StatusLayout
import kotlinx.android.synthetic.main.ff_fragment_analysis_assessment.*
import kotlin.math.roundToInt

class AnalysisAssessmentFragment : androidx.fragment.app.Fragment() {

    // ViewModel
    private lateinit var viewModel: AnalysisAssessmentViewModel

    companion object {
        /**
         * The arguments Bundle is empty; nothing reads it.
         */
        fun newInstance(): AnalysisAssessmentFragment {
            val args = Bundle()
            val fragment = AnalysisAssessmentFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ViewModel is scoped to this fragment. Its init starts the first refresh, so loading
        // begins here, before any view exists.
        viewModel = ViewModelProvider(this).get(AnalysisAssessmentViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.ff_fragment_analysis_assessment, container, false)

    /**
     * Setup runs here because the synthetic view references (rv, assess_refresh_layout,
     * status_layout) only resolve after onCreateView has inflated the layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //RECYCLEVIEW
        rv.layoutManager = LinearLayoutManager(context)
        // The dimension is a float in pixels, rounded to a whole pixel for the item decoration.
        val cardMargin = resources.getDimension(R.dimen.card_margin_8).roundToInt()
        rv.addItemDecoration(ItemBoundDecoration(cardMargin))

        // 设置 Adapter
        val assessmentAdapter = AnalysisAssessmentAdapter(R.layout.ff_item_analysis_assessment)
            .apply {
                // Called when the user scrolls to the end. The ViewModel answers through
                // loadMoreStatus, observed below.
                loadMoreModule.setOnLoadMoreListener {
                    viewModel.loadMore()
                }
                // 添加 Header 说明各评测分数的颜色含义
                addHeaderView(View.inflate(activity, R.layout.ff_view_analysis_assess_level_legend, null))
            }
        rv.adapter = assessmentAdapter

        // refresh
        assess_refresh_layout.run {
            setOnRefreshListener {
                viewModel.refresh()
            }
        }

        // 状态
        status_layout.run {
            setOnRetry {
                viewModel.refresh()
            }
            setWhenBuildChild {
                // Only the "status_empty" key gets a custom child (icon plus message); every other
                // key returns null. If the fragment has no context, the empty child is null too.
                when (it.key) {
                    "status_empty" -> {
                        this@AnalysisAssessmentFragment.context?.let { ctx ->
                            StatusLayout.Builder(ctx).apply {
                                setIcon(R.drawable.ff_page_status_no_assess)
                                setMessage("还未进行过测评")
                            }.build()
                        }
                    }
                    else -> null
                }
            }
        }

        // Each emission replaces the adapter's whole list. Observers use viewLifecycleOwner, so
        // they are dropped when the view is destroyed.
        viewModel.list.observe(viewLifecycleOwner) {
            assessmentAdapter.setNewInstance(it)
        }

        viewModel.status.observe(viewLifecycleOwner) {
            status_layout.status = it
        }

        viewModel.loading.observe(viewLifecycleOwner) {
            assess_refresh_layout.isRefreshing = it
        }

        // Complete, Fail and End map to the module calls of the same name; any other status, such
        // as Loading, shows the loading footer.
        viewModel.loadMoreStatus.observe(viewLifecycleOwner) {
            when (it) {
                LoadMoreStatus.Complete -> assessmentAdapter.loadMoreModule.loadMoreComplete()
                LoadMoreStatus.Fail -> assessmentAdapter.loadMoreModule.loadMoreFail()
                LoadMoreStatus.End -> assessmentAdapter.loadMoreModule.loadMoreEnd()
                else -> assessmentAdapter.loadMoreModule.loadMoreToLoading()
            }
        }
    }

    /**
     * Only delegates to super.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
