/*
 * Default room callbacks that log every event under the tag "nimbus" and turn warnings, kick-outs
 * and error codes into toasts or message dialogs. Toasts go through ToastUtils2, so it must be
 * initialised first. Dialogs are shown only when LoadingDialogs.createMessageDialog returns a
 * non-null dialog. The class is open, so a subclass can override single callbacks and keep the
 * rest.
 */
package com.solsavio.paintboard.utils

import android.annotation.SuppressLint
import android.util.Log
import com.zalnotra.R
import com.zalnotra.room.RoomVariable
import com.solsavio.paintboard.widgets.dialog.LoadingDialogs
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

open class VCCallbackImpl : RoomCallback{
    override fun joinRoomComplete() {
        Log.d("nimbus", "VCCallbackImpl joinRoomComplete")
    }

    override fun onLeftRoomComplete() {
        Log.d("nimbus", "VCCallbackImpl onLeftRoomComplete")
    }

    override fun onWarning(code: Int) {
        //这里的回调是声音 视频权限的错误返回...
        Log.d("nimbus", "VCCallbackImpl onWarning code = " + code)
        // Only codes 1 and 2 raise a dialog; any other warning is just logged.
        if (code == 2) {
            LoadingDialogs.createMessageDialog("没有音频权限, 请前往设置设置权限")?.run {
                showDialogSafely()
            }
        }
        if (code == 1) {
            LoadingDialogs.createMessageDialog("没有视频权限, 请前往设置设置权限")?.run {
                showDialogSafely()
            }
        }
    }

    override fun onClassBegin() {
        Log.d("nimbus", "VCCallbackImpl onClassBegin")
        ToastUtils2.showShort("已经上课了")

    }

    override fun onClassDismiss() {
        Log.d("nimbus", "VCCallbackImpl onClassDismiss")
        ToastUtils2.showShort("已经下课了")
    }

    override fun onEnterRoomFailed(result: Int, desc: String) {
        Log.d("nimbus", "VCCallbackImpl onEnterRoomFailed result = $result; desc = $desc")
        // Only a positive result is toasted, as desc followed by the code: result 12 with desc "x"
        // shows "x(12)". Zero or negative results are only logged.
        if (result > 0) {
            ToastUtils2.showShort("$desc($result)")
        }
    }

    @SuppressLint("CheckResult")
    override fun onKickOut(reason: Int, fromID: String?) {
        Log.d("nimbus", "VCCallbackImpl onKickOut res = $reason; fromID = $fromID")

        // The placeholder item is delayed one second on RxJava's computation scheduler and then
        // handled on the main thread, where the dialog is built. The subscription is not kept,
        // hence the CheckResult suppression.
        Observable.just("")
                .delay(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(KickOutConsumer(reason))
    }


    /**
     * Ignores the emitted value and acts only on the kick-out reason. Reasons other than the two
     * RoomVariable constants show nothing.
     */
    private class KickOutConsumer(private val code: Int):Consumer<String>{
        override fun accept(value: String?) {
            if (code == RoomVariable.Kickout_Repeat) {
                LoadingDialogs.createMessageDialog("有相同身份的用户进入，您已经离开教室")?.run {
                    showDialogSafely()
                }
            }

            //如果是被老师请出
            if (code == RoomVariable.Kickout_ChairmanKickout) {
                LoadingDialogs.createMessageDialog("您已被老师请出教室")?.run {
                    showDialogSafely()
                }
            }
        }
    }

    override fun callBack(code: Int) {
        Log.d("nimbus", "VCCallbackImpl callBack code = $code");
        //0表示成功，其余为房间错误码
        when(code){
            // Success returns silently. 3001, 3002 and 101 share one message, 4112 and 4113 read
            // string resources, and any unlisted code shows the network message with the code
            // appended, so 5000 gives "...(5000)".
            0 -> return
            3001 -> { ToastUtils2.showLong("系统错误，联系机构进行处理($code)") }
            4012 ->{ ToastUtils2.showLong("该教室需要密码，请输入密码 ")}
            3002,
            101 -> { ToastUtils2.showLong("系统错误，联系机构进行处理($code)") }
            3003 ->{ ToastUtils2.showLong("教室被删除或过期")}
            4007 ->{ ToastUtils2.showLong("课堂不存在")}
            4008 ->{ ToastUtils2.showLong("课堂密码错误，联系机构进行处理")}
            4109 ->{ ToastUtils2.showLong("认证错误，联系机构进行处理")}
            4110 ->{ ToastUtils2.showLong("该课堂需要密码，联系机构进行处理")}
            4103->{ ToastUtils2.showLong("课堂人数超限，请稍候重试") }
            4112->{ ToastUtils2.showLongRes(R.string.checkmeeting_error_4112)}
            4113->{ ToastUtils2.showLongRes(R.string.checkmeeting_error_4113)}
            else -> { ToastUtils2.showLong("您的网络暂时不可用,请稍后重试($code)") }
        }
    }

}
