package com.solsavio.paintboard.omo

import android.app.Dialog
import com.solsavio.paintboard.features.functional.FullScreenVideoActivity
import com.solsavio.paintboard.repository.pojo.ClassVideo
import com.solsavio.paintboard.repository.pojo.RootResponse
import com.solsavio.paintboard.utils.RoomLauncher
import com.solsavio.paintboard.utils.ToastUtils2
import com.solsavio.paintboard.utils.dismissSafely
import io.reactivex.functions.Consumer

/**
 * Plays the replay of a ClazzInfo class. Normal videos come first and open in the full-screen
 * player; otherwise the app playback URLs go to the playback room with only their query part.
 */
class OpenClazzReplaySuccess(
    private val activity: OmoClassDetailActivity,
    private val dialog: Dialog?
) : Consumer<RootResponse<ClassVideo>> {
    override fun accept(response: RootResponse<ClassVideo>) {
        dialog.dismissSafely()
        val data = response.data
        when {
            data == null -> ToastUtils2.showShort("这节课没有录像")
            data.video_normal.isNotEmpty() -> activity.playback(data.video_normal.map { it.url }) {
                FullScreenVideoActivity.start(activity, it)
            }
            data.app_video_playback.isNotEmpty() -> activity.playback(data.app_video_playback) {
                RoomLauncher(activity).joinPlayback(it.substring(it.indexOf("?") + 1))
            }
            else -> ToastUtils2.showShort("这节课没有录像")
        }
    }
}
