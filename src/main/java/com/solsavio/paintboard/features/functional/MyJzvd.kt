/*
 * Extends the JzvdStd video player with a playback-speed menu and its own cleanup when a video
 * ends. init ties a PopupMenu to the tv_speed label, and each menu item calls changeSpeed with a
 * fixed rate. changeSpeed pushes that rate to mediaInterface and updates the label, while
 * onCompletion tears the player down at the end of a video.
 */
package com.solsavio.paintboard.features.functional

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import cn.jzvd.JZUtils
import cn.jzvd.JzvdStd
import com.impactedu.app.R
import com.solsavio.paintboard.utils.ToastUtils2

/**
 * @desc: 功能: 倍速调节
 */
class MyJzvd : JzvdStd {
    /**
     * Stops the timers and dialogs, switches to the auto-complete state, releases the media
     * interface, lets the screen sleep again and stores progress 0 for the current URL, so the
     * next playback of that URL starts from the beginning.
     */
    override fun onCompletion() {
        Runtime.getRuntime().gc()
        Log.i("JZVD", "onAutoCompletion  [" + this.hashCode() + "] ")
        cancelProgressTimer()
        dismissBrightnessDialog()
        dismissProgressDialog()
        dismissVolumeDialog()
        onStateAutoComplete()
        mediaInterface.release()
        JZUtils.scanForActivity(getContext()).window
            .clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        JZUtils.saveProgress(getContext(), jzDataSource.currentUrl, 0)
        cancelDismissControlViewTimer()
    }

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Assigned in init; because the property is lateinit, calling changeSpeed before init would
     * throw.
     */
    lateinit var tvSpeed: TextView

    override fun init(context: Context?) {
        super.init(context)
        tvSpeed = findViewById(R.id.tv_speed)
        // Anchored to the speed label; context!! throws if the player was built with a null
        // context.
        val menu = PopupMenu(context!!, tvSpeed)
        menu.inflate(R.menu.ff_menu_video_speed)

        menu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_speed_slow -> {
                    changeSpeed(0.7f)
                    true
                }
                R.id.action_speed_normal -> {
                    changeSpeed(1.0f)
                    true
                }
                R.id.action_speed_fast -> {
                    changeSpeed(1.25f)
                    true
                }
                R.id.action_speed_high -> {
                    changeSpeed(1.5f)
                    true
                }
                R.id.action_speed_rapid -> {
                    changeSpeed(2.0f)
                    true
                }
                else -> false
            }
        }

        tvSpeed.setOnClickListener(ShowMenuClickListener(menu))
    }

    /**
     * For example, the fast item passes 1.25f, which becomes the new media speed and makes the
     * label read "1.25x".
     */
    fun changeSpeed(speed: Float) {
        mediaInterface.setSpeed(speed)
        ToastUtils2.showShort("正在以${speed}X倍速播放")
        tvSpeed.text = "${speed}x"
    }

    private class ShowMenuClickListener(private val menu: PopupMenu) : View.OnClickListener {
        override fun onClick(v: View?) {
            menu.show()
        }
    }
}
