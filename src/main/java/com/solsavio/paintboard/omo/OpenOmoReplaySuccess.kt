package com.solsavio.paintboard.omo

import android.app.Dialog
import com.solsavio.paintboard.features.functional.FullScreenVideoActivity
import com.solsavio.paintboard.repository.pojo.OmoClassVideo
import com.solsavio.paintboard.repository.pojo.RootResponse
import com.solsavio.paintboard.utils.RoomLauncher
import com.solsavio.paintboard.utils.ToastUtils2
import com.solsavio.paintboard.utils.dismissSafely
import io.reactivex.functions.Consumer

/**
 * Plays the replay of an OMO class, the same way as OpenClazzReplaySuccess: normal videos in the
 * full-screen player, otherwise the app playback URLs in the playback room.
 */
class OpenOmoReplaySuccess(
    private val activity: OmoClassDetailActivity,
    private val dialog: Dialog?
) : Consumer<RootResponse<OmoClassVideo>> {
    override fun accept(response: RootResponse<OmoClassVideo>) {
        dialog.dismissSafely()
        val data = response.data
        when {
            data == null -> ToastUtils2.showShort("这节课没有录像")
            data.video_normal.isNotEmpty() -> activity.playback(data.video_normal.map { it.video_url }) {
                FullScreenVideoActivity.start(activity, it)
            }
            data.video_playback.isNotEmpty() -> activity.playback(data.video_playback.map { it.app_video_url }) {
                RoomLauncher(activity).joinPlayback(it.substring(it.indexOf("?") + 1))
            }
            else -> ToastUtils2.showShort("这节课没有录像")
        }
    }
}
