/*
 * Shows one feedback entry with its replies, using the id taken from the launching intent. The
 * activity gets a FeedbackDetailViewModel, which loads the entry, and routes both the status
 * layout's retry and pull-to-refresh back to loadFeedback. Three observers copy the ViewModel's
 * status, loading flag and data into the widgets. Each non-null FeedbackInfo rebuilds the header
 * card and replaces the reply list in the one shared adapter. Callers should build the intent with
 * newIntent so the required extra is present.
 */
package com.solsavio.paintboard.features.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.env.LessonLabels
import com.solsavio.paintboard.features.functional.ViewPagerActivity
import com.solsavio.paintboard.repository.pojo.FeedbackInfo
import com.solsavio.paintboard.utils.CommonUtils
import kotlinx.android.synthetic.main.ff_activity_feedback_detail.*

class FeedbackDetailActivity : BaseActivity() {

    private lateinit var viewModel: FeedbackDetailViewModel
    // Created once per activity instance and reused by every bindFeedbackCard call, so each new
    // info replaces the header and the rows rather than adding to them.
    private val adapter = FeedbackDetailAdapter.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ff_activity_feedback_detail)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The extra carries the feedback id under arg_feedback_info; opening the screen without it
        // fails at once instead of loading nothing.
        val feedbackId = intent.getStringExtra(arg_feedback_info)?:throw IllegalArgumentException("The param `feedbackId` must not be null")
        // ViewModelProvider returns the same ViewModel after recreation, but init still runs on
        // every onCreate, so each recreation starts a new load.
        viewModel = ViewModelProvider(this).get(FeedbackDetailViewModel::class.java).apply { init(feedbackId) }

        // Retry and refresh both reload by the id stored during init.
        status_layout.setOnRetry {
            viewModel.loadFeedback()
        }

        refresh_layout.setOnRefreshListener {
            viewModel.loadFeedback()
        }

        rv_feedback_cards.layoutManager = LinearLayoutManager(this)
        rv_feedback_cards.adapter = adapter

        // All three observers are tied to this activity's lifecycle, so after a recreation they
        // receive the latest values again.
        viewModel.status.observe(this, Observer{
            status_layout.status = it
        })
        viewModel.loading.observe(this, Observer{
            refresh_layout.isRefreshing = it
        })
        viewModel.info.observe(this, Observer {
            // A load that returns no data leaves the previous card on screen; the empty state is
            // shown through status instead.
            if (null != it)
                bindFeedbackCard(it)
        })
    }

    // Makes the toolbar's up arrow act the same as the back button.
    override fun onSupportNavigateUp(): Boolean {
        this.onBackPressed();
        return true
    }

    // Inflates the header card by hand from the same item layout the reply rows use, then hands
    // the header and the replies to the adapter.
    private fun bindFeedbackCard(info:FeedbackInfo){
        val itemView = View.inflate(this, R.layout.ff_item_feedback_card, null)
        val feedbackType: TextView = itemView.findViewById(R.id.tv_feedback_type)
        val feedbackTime: TextView = itemView.findViewById(R.id.tv_feedback_time)
        val feedbackState: TextView =  itemView.findViewById(R.id.tv_feedback_state)
        val feedbackDescription: TextView = itemView.findViewById(R.id.tv_feedback_description)
        val recyclerView: RecyclerView = itemView.findViewById(R.id.rv_feedback_pics)

        feedbackType.text = getString(R.string.feedback_type,LessonLabels.courseSources[info.feedback_type])
        feedbackTime.text = info.create_time

        // Status 1 hides the state label. Any other value shows the entry that
        // LessonLabels.replyStatuses holds for that status.
        if (info.status == 1)
            feedbackState.visibility = View.GONE
        else{
            feedbackState.visibility = View.VISIBLE
            feedbackState.text = LessonLabels.replyStatuses[info.status]
        }

        feedbackDescription.text = info.content

        if (info.feedback_voucher.isEmpty())
            recyclerView.visibility = View.GONE
        else{
            recyclerView.visibility = View.VISIBLE
            recyclerView.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false)
            // Each file_url gets the same fixed base prefix. This one list feeds both the
            // thumbnails and the viewer, so a thumbnail's position is also its page in
            // ViewPagerActivity.
            val pics = info.feedback_voucher.map {
                "https://static-global.files.example/" + it.file_url
            }
            // The block-scoped adapter here is only the thumbnail strip; after the else block,
            // adapter means the activity's reply adapter again.
            val adapter = FeedbackPicsAdapter(R.layout.ff_item_pick_image, CommonUtils.toMutableList(pics))
            recyclerView.adapter = adapter
            adapter.setOnItemClickListener { _, _, position ->
                startActivity(ViewPagerActivity.createIntent(this,pics, position))
            }
        }

        // The feedback card is shown as the list header, the replies follow below it
        val headerContainer = FrameLayout(this)
        // The card is inflated without a parent, so it gets explicit MATCH_PARENT layout params
        // inside the wrapper.
        headerContainer.addView(itemView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // The dimension is cut to whole pixels and used as left and right padding only, with no
        // top or bottom padding.
        val padding = this.resources.getDimension(R.dimen.card_margin_8).toInt()
        headerContainer.setPadding(padding, 0, padding, 0)
        adapter.setHeaderView(headerContainer)

        // Replaces the whole reply list; an empty feedback_reply leaves only the header visible.
        adapter.setNewInstance(CommonUtils.toMutableList(info.feedback_reply))
    }

    companion object {
        fun newIntent(context:Context, feedbackId:String):Intent{
            return Intent(context, FeedbackDetailActivity::class.java)
                .apply {
                    putExtra(arg_feedback_info,feedbackId)
                }
        }

        private const val arg_feedback_info = "arg_feedback_info"
    }
}
