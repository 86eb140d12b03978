/*
 * Plays one video full screen with the Jzvd player, using the Aliyun-backed media interface. A
 * caller passes the video URL, an optional thumbnail and an optional title through the intent
 * built in the companion object. onCreate requires the video URL, hides the system bars, sets up
 * the back and poster views, and starts playback. onPause releases every Jzvd video, so playback
 * ends when the activity leaves the foreground.
 */
package com.solsavio.paintboard.features.functional

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import cn.jzvd.JZUtils
import cn.jzvd.Jzvd
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.utils.CommonUtils
import kotlinx.android.synthetic.main.ff_activity_full_screen_video.*
import kotlin.math.roundToInt

class FullScreenVideoActivity : BaseActivity() {

    companion object {
        private const val ARG_VIDEO_URL = "arg_video_url"
        private const val ARG_THUMBNAIL_URL = "arg_thumbnail_url"
        private const val ARG_TITLE = "arg_title"

        /**
         * Only videoUrl is required; a null thumbnail or title is stored as a missing extra.
         */
        fun createIntent(
            context: Context,
            videoUrl: String,
            thumbnailUrl: String?,
            title: String?
        ): Intent {
            return Intent(context, FullScreenVideoActivity::class.java)
                .putExtra(ARG_VIDEO_URL, videoUrl)
                .putExtra(ARG_THUMBNAIL_URL, thumbnailUrl)
                .putExtra(ARG_TITLE, title)
        }

        fun start(
            context: Context,
            videoUrl: String,
            thumbnailUrl: String? = null,
            title: String? = null
        ) {
            context.startActivity(createIntent(context, videoUrl, thumbnailUrl, title))
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ff_activity_full_screen_video)

        // A missing URL ends creation with an exception instead of starting an empty player.
        val videoUrl = intent.getStringExtra(ARG_VIDEO_URL)
            ?: throw IllegalArgumentException("The param videoUrl must not be null")

        val url = if (videoUrl.startsWith("http")) {
            videoUrl
        } else {
            "https://cdn.example/" + videoUrl
        }

        val thumbnailUrl = intent.getStringExtra(ARG_THUMBNAIL_URL)
        val title = intent.getStringExtra(ARG_TITLE) ?: ""
        JZUtils.hideStatusBar(this)
        JZUtils.hideSystemUI(this)

        jz_video.backButton.run {
            layoutParams.apply {
                width = CommonUtils.intDpToPx(48).roundToInt()
            }
            // The changed params are assigned back so the view applies the new 48 dp width.
            layoutParams = layoutParams
            setOnClickListener {
                onBackPressed()
            }
        }
        jz_video.posterImageView.run {
            CommonUtils.loadPhoto(
                this, thumbnailUrl, ColorDrawable(
                    getColor(
                        R.color.black_700
                    )
                )
            )
        }
        jz_video.fullscreenButton.visibility = View.GONE
        jz_video.setUp(
            Uri.encode(url, "-![.:/,%?&=]"),
            title,
            Jzvd.SCREEN_FULLSCREEN
        )
        // The media interface is set after setUp and before startVideo, so playback starts on that
        // player.
        jz_video.setMediaInterface(JZMediaAliyun::class.java)
        jz_video.startVideo()
    }

    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
    }
}
