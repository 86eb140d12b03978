/*
 * Lets a user join a public live class by entering a class token and a nickname. Text and focus
 * listeners on the two fields keep the enter button and the clear icons in step with their
 * contents. A tap on enter first requests the required permissions, and only a granted result
 * calls joinLiveRoom. joinLiveRoom looks up the room URL, registers a callback with the room
 * client and joins; the loading dialog it shows is closed by that callback on success. onDestroy
 * clears the callback again, so the room client keeps no reference to this activity.
 */
package com.solsavio.paintboard.omo

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.lifecycle.Lifecycle
import com.zalnotra.room.RoomClient
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.api.NetClient
import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.features.PermissionActivity
import com.solsavio.paintboard.utils.CommonUtils
import com.solsavio.paintboard.utils.PermissionHelper
import com.solsavio.paintboard.utils.ToastUtils2
import com.solsavio.paintboard.utils.VCCallbackImpl
import com.solsavio.paintboard.utils.dismissSafely
import com.solsavio.paintboard.utils.formatErrorMessage
import com.solsavio.paintboard.utils.showDialogSafely
import com.solsavio.paintboard.widgets.dialog.LoadingDialogs
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.ff_activity_live_entrance.*

class LiveEntranceActivity : BaseActivity() {

    companion object {
        /**
         * Boolean extra that picks the header layout. onCreate reads it with a default of true, so
         * a launch without it gets the toolbar layout.
         */
        const val ARG_NAVIGATION_MODE = "arg_navigation_mode"

        /**
         * Pass true for the app bar with an up arrow, or false for the standalone back button.
         */
        fun createIntent(context: Context, normalNavigation: Boolean): Intent {
            return Intent(context, LiveEntranceActivity::class.java)
                    .putExtra(ARG_NAVIGATION_MODE, normalNavigation)
        }
    }

    /** 激活按钮/取消按钮激活状态更新 */
    private fun refreshEnterButton() {
        // Both fields must be non-empty. Because every text change runs this, typing also fades
        // out any error shown earlier.
        btn_enter.isEnabled = et_live_token.text.isNotEmpty() && et_nickname.text.isNotEmpty()
        hideErrorMessage()
    }

    private fun hideErrorMessage() {
        btn_error_msg
                .animate()
                .alpha(0F)
                .setDuration(300)
                .start()
    }

    @SuppressLint("CheckResult")
    private fun joinLiveRoom() {
        // Disabled so repeated taps cannot send parallel requests; both result branches enable it
        // again.
        btn_enter.isEnabled = false
        val loadingDialog = LoadingDialogs.createLoadingDialog("正在请求...", context = this)
        loadingDialog?.let { dialog -> showDialogSafely(dialog) }
        val token = et_live_token.text.toString()
        // A token containing "=" goes to the apiV2 public-class lookup; any other token goes to
        // the omo public-live-class lookup. Both receive the token and the nickname.
        val request =  if (token.contains("=")) {
            NetClient.apiV2Client
                .getPublicClass(token,
                    et_nickname.text.toString())
        } else {
            NetClient.omoClient
                .getPublicLiveClass(token,
                    et_nickname.text.toString())
        }

        request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .subscribe({
                    btn_enter.isEnabled = true
                    val mobile = it.data?.mobile
                    if (!mobile.isNullOrEmpty()) {

                        // On this path the loading dialog stays up until the room client reports
                        // back through this callback, not when the lookup returns.
                        val callback = object : VCCallbackImpl() {
                            override fun callBack(code: Int) {
                                super.callBack(code)
                                loadingDialog?.let {dialog -> dismissSafely(dialog) }
                            }
                        }
                        // Registered before joinRoom so the callback is in place for the join that
                        // follows.
                        RoomClient.getInstance().regiestInterface(callback,callback)

                        // 取问号之后的参数，已登录时追加userid
                        val startIndex = mobile.indexOf("?") + 1
                        // Keeps only the query after the first "?"; with no "?" indexOf gives -1,
                        // so startIndex is 0 and the whole string is used. Example: "x?a=1&b=2"
                        // becomes "a=1&b=2", and with user id 5 it becomes "a=1&b=2&userid=5".
                        var enterUrl = mobile.substring(startIndex)
                        // Ids above 0 count as signed in; otherwise no userid parameter is added.
                        if (UserSession.getId() > 0) {
                            enterUrl += "&userid=" + UserSession.getId()
                        }

                        RoomClient.getInstance().joinRoom(this, enterUrl)
                    }
                    else {
                        // An empty or missing mobile value means no room to join, so the dialog is
                        // closed here instead of by the callback.
                        showError("获取公开课教室信息失败")
                        loadingDialog?.let {dialog -> dismissSafely(dialog) }
                    }
                }, {
                    // Network or parsing failure: re-enable, close the dialog, and show the
                    // formatted error.
                    btn_enter.isEnabled = true
                    loadingDialog?.let{dialog -> dismissSafely(dialog) }
                    showError(formatErrorMessage(it))
                })
    }

    private fun showError(message: String) {
        btn_error_msg.text = message

        // Fades the message in with an overshoot; hideErrorMessage fades the same view back to
        // zero alpha.
        btn_error_msg
                .animate()
                .alpha(1F)
                .setInterpolator(OvershootInterpolator())
                .setDuration(300)
                .start()
    }

    private fun initView() {
        et_live_token.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                refreshEnterButton()
                // The clear icon follows the text only while the field has focus; the focus
                // listener handles showing and hiding on focus changes.
                if (et_live_token.hasFocus()) {
                    iv_clear_live_token.visibility = if (et_live_token.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
            }
        })

        et_live_token.onFocusChangeListener = object: View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    // The selected state reflects focus, so the field can be styled while it is
                    // active.
                    et_live_token.isSelected = true
                    if (et_live_token.text.isNotEmpty()) {
                        iv_clear_live_token.visibility = View.VISIBLE
                    }
                }
                else {
                    et_live_token.isSelected = false
                    iv_clear_live_token.visibility = View.GONE
                }
            }
        }

        et_nickname.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                refreshEnterButton()
                if (et_nickname.hasFocus()) {
                    iv_clear_nickname.visibility = if (et_nickname.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
            }
        })

        et_nickname.onFocusChangeListener = object: View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    et_nickname.isSelected = true
                    if (et_nickname.text.isNotEmpty()) {
                        iv_clear_nickname.visibility = View.VISIBLE
                    }
                }
                else {
                    et_nickname.isSelected = false
                    iv_clear_nickname.visibility = View.GONE
                }
            }
        }

        iv_clear_live_token.setOnClickListener {
            // Setting empty text fires the text watcher, which hides the icon and disables the
            // enter button.
            et_live_token.setText("")
        }

        iv_clear_nickname.setOnClickListener {
            et_nickname.setText("")
        }

        // Sets the button state for the starting text before the user types anything.
        refreshEnterButton()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    // Every exit path, including the back button and up navigation, runs this slide-out animation.
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.ff_anim_slide_in_l2r, R.anim.ff_anim_slide_out_l2r)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ff_activity_live_entrance)

        // The default of true matches createIntent's normal navigation.
        if (intent.getBooleanExtra(ARG_NAVIGATION_MODE, true)) {
            appbar.visibility = View.VISIBLE
            btn_back.visibility = View.GONE
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        else {
            appbar.visibility = View.GONE
            btn_back.visibility = View.VISIBLE
            btn_back.setOnClickListener { onBackPressed() }
        }

        initView()

        btn_enter.setOnClickListener {
            PermissionHelper.requestRequiredPermissions(this)
                    .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                    .subscribe { permissionResult ->
                        when(permissionResult) {
                            // GRANT joins the room; NEVER_ASK opens the permission screen; ERROR
                            // shows a toast and opens the app settings; any other result is
                            // ignored.
                            PermissionHelper.PermissionResult.GRANT -> joinLiveRoom()
                            PermissionHelper.PermissionResult.NEVER_ASK -> {
                                startActivity(Intent(this, PermissionActivity::class.java))
                            }
                            PermissionHelper.PermissionResult.ERROR -> {
                                ToastUtils2.showLong("请手动开启权限")
                                CommonUtils.openAppSettings(this)
                            }
                            else -> {
                            }
                        }
                    }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the callbacks registered in joinLiveRoom.
        RoomClient.getInstance().regiestInterface(null,null)
    }
}
