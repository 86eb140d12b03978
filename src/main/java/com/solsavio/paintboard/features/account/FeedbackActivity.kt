/*
 * Shows the feedback screen and, when the user has any feedback, a button with the feedback count
 * that opens MyFeedbackActivity. The count and the button's visibility follow FeedbackViewModel's
 * entries LiveData, observed with this activity as the lifecycle owner.
 */
package com.solsavio.paintboard.features.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.repository.pojo.FeedbackInfo

class FeedbackActivity : BaseActivity() {

    /**
     * Assigned in onCreate before the observer is attached; ViewModelProvider returns the same
     * instance across configuration changes.
     */
    private lateinit var viewModel: FeedbackViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.ff_activity_feedback)
        //Bind toolbar
        setSupportActionBar(findViewById(R.id.toolbar))
        //Show back icon button
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        //Bind the view model
        viewModel = ViewModelProvider(this).get(FeedbackViewModel::class.java)
        //Observe the entries change
        viewModel.entries.observe(this, object : Observer<List<FeedbackInfo>> {
            // An empty list hides the button; for example, three entries show it with
            // my_feedback_count formatted with 3.
            override fun onChanged(value: List<FeedbackInfo>) {
                //Change the visibility of LL: ll_my_feedback_btn
                findViewById<LinearLayout>(R.id.ll_my_feedback_btn).visibility = if (value.isEmpty()) View.GONE else View.VISIBLE
                //Change the content of TV: tv_my_feedback_count
                findViewById<TextView>(R.id.tv_my_feedback_count).text =
                    resources.getString(R.string.my_feedback_count, value.size)
            }

        })
        //Setting MY Feedback button
        findViewById<LinearLayout>(R.id.ll_my_feedback_btn).setOnClickListener {
            startActivity(Intent(this, MyFeedbackActivity::class.java))
        }
    }

    /**
     * Makes the toolbar's up arrow act like the back key.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
