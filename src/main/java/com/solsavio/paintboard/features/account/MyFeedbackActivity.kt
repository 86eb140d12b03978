/*
 * Shows the user's submitted feedback as a pull-to-refresh list driven by MyFeedbackViewModel. The
 * view model exposes three LiveData streams. The list feeds the adapter through AdapterBinder, the
 * status drives the status layout, and the loading flag toggles the refresh spinner. The retry
 * action and the pull gesture call the same refresh, so both go through one loading path. Each
 * row's detail button opens FeedbackDetailActivity with that entry's id as a string.
 */
package com.solsavio.paintboard.features.account

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.env.LessonLabels
import com.solsavio.paintboard.repository.pojo.FeedbackInfo
import kotlinx.android.synthetic.main.ff_activity_my_feedback.*

class MyFeedbackActivity : BaseActivity() {

    private lateinit var viewModel: MyFeedbackViewModel

    // Declared inner so that row clicks can start activities from the enclosing activity.
    inner class Adapter(layoutResId: Int) :
        BaseQuickAdapter<FeedbackInfo, BaseViewHolder>(layoutResId) {
        override fun convert(holder: BaseViewHolder, item: FeedbackInfo) {
            val resources = holder.itemView.resources
            with(holder) {
                setText(
                    R.id.tv_feedback_type, resources.getString(
                        R.string.feedback_type,
                        LessonLabels.courseSources[item.feedback_type]
                    )
                )
                    .setText(R.id.tv_feedback_time, item.create_time)
                    .setText(R.id.tv_feedback_description, item.content)
                val stateTV = getView<TextView>(R.id.tv_feedback_state)
                // Status 1 hides the state label; any other status shows the text looked up in
                // replyStatuses with that status as the key.
                when (item.status) {
                    1 -> stateTV.visibility = View.GONE
                    else -> {
                        stateTV.visibility = View.VISIBLE
                        stateTV.text = LessonLabels.replyStatuses[item.status]
                    }
                }
                getView<View>(R.id.tv_check_detail_btn).setOnClickListener {
                    startActivity(
                        FeedbackDetailActivity.newIntent(this@MyFeedbackActivity, item.id.toString())
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ff_activity_my_feedback)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Obtained through ViewModelProvider, so the same instance and its already loaded list
        // survive configuration changes.
        viewModel = ViewModelProvider(this).get(MyFeedbackViewModel::class.java)
        status_layout.setOnRetry {
            viewModel.refresh()
        }
        refresh_layout.setOnRefreshListener {
            viewModel.refresh()
        }
        val feedbackAdapter = Adapter(R.layout.ff_item_my_feedback)
        rv_my_feedback.apply {
            layoutManager = LinearLayoutManager(this@MyFeedbackActivity)
            adapter = feedbackAdapter
        }
        // These observers are bound to this activity's lifecycle, so updates stop once it is
        // destroyed.
        viewModel.list.observe(this, AdapterBinder(feedbackAdapter))
        viewModel.status.observe(this, Observer {
            status_layout.status = it
        })
        viewModel.loading.observe(this, Observer {
            refresh_layout.isRefreshing = it
        })
    }

    // Treats the toolbar's up arrow exactly like the back key.
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
