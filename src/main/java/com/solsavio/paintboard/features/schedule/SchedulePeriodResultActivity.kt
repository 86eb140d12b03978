/*
 * Shows the outcome of booking a period of classes, either success or failure. createIntent packs
 * a success flag and the order statistics, as Gson JSON, into the intent, and onCreate reads both
 * back. On success it logs an analytics event, and back navigation goes to the home screen. It
 * also observes the app's temporary config to show the first pre-class video cover. On failure it
 * rewrites the layout's texts and images and hides the detail button and video cover.
 */
package com.solsavio.paintboard.features.schedule

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.env.Analytics
import com.solsavio.paintboard.env.AppSettingsRepository
import com.solsavio.paintboard.env.TrackEvent
import com.solsavio.paintboard.features.functional.FullScreenVideoActivity
import com.solsavio.paintboard.features.home.HomeActivity
import com.solsavio.paintboard.repository.pojo.OrderStatistics
import com.solsavio.paintboard.utils.ToastUtils2
import com.solsavio.paintboard.utils.loadImage
import kotlinx.android.synthetic.main.ff_activity_schedule_period_result.*

class SchedulePeriodResultActivity : BaseActivity() {
    // Set from the intent in onCreate and read by onBackPressed, so the back key and the primary
    // button both branch on it.
    private var isSuccess: Boolean = false

    companion object {
        fun createIntent(context: Context, isSuccess: Boolean, orderStatistics: OrderStatistics): Intent {
            // The statistics travel as a JSON string under "orderStatistics" and are parsed back
            // in onCreate under the same key, so the two keys must stay matched.
            return Intent(context, SchedulePeriodResultActivity::class.java)
                .putExtra("isSuccess", isSuccess)
                .putExtra("orderStatistics", Gson().toJson(orderStatistics))
        }
    }

    override fun onBackPressed() {
        // On success, back opens home with the success intent instead of popping to the booking
        // screen; on failure it finishes normally.
        if (isSuccess) {
            startActivity(HomeActivity.createPeriodArrangeSuccessIntent(this))
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ff_activity_schedule_period_result)

        // A missing extra defaults to false, so no event is logged.
        if (intent.getBooleanExtra("isSuccess", false)) Analytics.onEvent(TrackEvent.ORDER_CLASS_SUCCESS)

        isSuccess = intent.getBooleanExtra("isSuccess", false)
        val orderStatistics = Gson().fromJson(intent.getStringExtra("orderStatistics"), OrderStatistics::class.java)

        btn_primary.setOnClickListener {
            // The click goes through onBackPressed so the button follows the same success or
            // failure branch.
            onBackPressed()
        }

        btn_check_detail.setOnClickListener {
            startActivity(HomeActivity.createPeriodArrangeSuccessWithOrdersIntent(this, orderStatistics))
        }

        // Uses this activity as lifecycle owner; only the first video's cover is loaded, and an
        // empty list leaves the cover untouched.
        AppSettingsRepository.temporaryConfig.observe(this, Observer {
            if (!it.pre_class_videos.isEmpty()) {
                riv_pre_class_cover.loadImage(it.pre_class_videos.first().cover)
            }
        })

        ff_pre_class_cover.setOnClickListener {
            // Reads the config at click time, so a null config and an empty list both end at the
            // toast.
            val video = AppSettingsRepository.temporaryConfig.value?.pre_class_videos?.firstOrNull()
            if (video == null) {
                ToastUtils2.showShort("暂无视频")
                return@setOnClickListener
            }
            FullScreenVideoActivity.start(this, video.url, video.cover, "课前必看")
        }

        // The layout starts in its success state; on failure the detail button and cover are
        // hidden, so their listeners cannot be reached.
        if (!isSuccess) {
            toolbar.title = "约课失败"
            ic_tick.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ff_arrange_img_failed));
            tv_arrange_successful.text = "约课失败, 请重新约课!"
            iv_banner.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ff_arrange_img_before_class1_failed))
            tv_subtitle_prepare.text = "老师已被选"
            tv_prepare_msg.text = getText(R.string.arrange_failed_solution)
            btn_primary.text = "重新约课"
            btn_check_detail.visibility = View.GONE
            ff_pre_class_cover.visibility = View.GONE
        }
    }
}
