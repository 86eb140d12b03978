/*
 * Lets the user bind or change the account's cellphone number with an SMS auth code. Text watchers
 * on the two fields re-run the validators, which enable the confirm button and move the auth-code
 * view between Idle and Prepare. Tapping that view runs requestAuthCode, which sets Requesting and
 * then Countdown on success. Confirming sends the number and code, writes the new number into
 * UserSession's login info, and shows a dialog whose dismissal finishes the activity. Both
 * requests are bound to ON_DESTROY, so their callbacks stop once the activity is destroyed.
 */
package com.solsavio.paintboard.features.account

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.R
import com.solsavio.paintboard.env.Analytics
import com.solsavio.paintboard.env.RegexPatterns
import com.solsavio.paintboard.env.TrackEvent
import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.utils.CommonUtils
import com.solsavio.paintboard.widgets.RequestAuthCodeView
import com.solsavio.paintboard.widgets.dialog.LoadingDialogs
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import io.reactivex.android.schedulers.AndroidSchedulers

class UpdatePhoneActivity : BaseActivity() {

    private val repository = AccountRepository()
    /**
     * Read once when the activity is constructed. It feeds the current-number label and the choice
     * between bind and change wording, so later session changes are not reflected here.
     */
    private val phone: String? = UserSession.cellphone

    @SuppressLint("CheckResult")
    private fun requestAuthCode() {
        val activity = this@UpdatePhoneActivity
        val authCodeView = findViewById<RequestAuthCodeView>(R.id.request_auth_code_view)
        // Set before the call goes out; each callback below moves the view out of Requesting
        // again.
        authCodeView.state = RequestAuthCodeView.RequestState.Requesting
        val editPhone = findViewById<EditText>(R.id.et_new_phone)
        // Captured here and reused in the success callback, so the masked number in the tip is the
        // one that was sent, even if the field is edited meanwhile.
        val cellphone = editPhone.text.trim().toString()
        repository.requestPhoneAuthCode(cellphone)
            .observeOn(AndroidSchedulers.mainThread())
            .bindUntilEvent(activity, Lifecycle.Event.ON_DESTROY)
            .subscribe({ rootResponse ->
                authCodeView.state = RequestAuthCodeView.RequestState.Countdown
                // The range is inclusive, so indices 3 to 6 (four characters) are masked:
                // 13812345678 becomes 138****5678. A string shorter than seven characters makes
                // replaceRange throw.
                val formattedPhone = cellphone.replaceRange(3..6, "****")
                val message = getString(com.impactedu.app.R.string.tips_sent_auth_code_to_cellphone, formattedPhone)
                val dialog = LoadingDialogs.createMessageDialog(message)
                dialog?.apply { CommonUtils.showDialogSafely(this) }
            }, { e ->
                updateAuthCodeButton()
                // The state is reset just above: since it is Requesting, not Countdown,
                // updateAuthCodeButton picks Prepare for a valid number and Idle otherwise, so the
                // user can ask again.
                val dialog = LoadingDialogs.createMessageDialog(
                    "请求失败(${CommonUtils.formatErrorMessage(e)})"
                )
                dialog?.apply { CommonUtils.showDialogSafely(this) }
            })
    }

    @SuppressLint("CheckResult")
    private fun updatePhoneNumber() {
        // Both fields are read again at tap time; the button is only enabled after the last text
        // change passed both patterns.
        val editPhone = findViewById<EditText>(R.id.et_new_phone)
        val newPhone = editPhone.text.trim().toString()
        val editAuthCode = findViewById<EditText>(R.id.et_auth_code)
        val authCode = editAuthCode.text.trim().toString()
        repository.updatePhoneNumber(newPhone, authCode)
            .observeOn(AndroidSchedulers.mainThread())
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribe({ response ->
                UserSession.loginInfoLiveData.value
                    ?.copy(cellphone = newPhone)
                    ?.let { UserSession.setLoginInfo(it) }
                // The session update above is skipped when the login info LiveData holds null. The
                // wording depends on the number captured at construction: null or empty means a
                // first binding, anything else a change.
                val msg = buildString {
                    append(if (phone.isNullOrEmpty()) "绑定" else "修改")
                    append("手机号成功")
                }
                // Not cancelable and with a single button, so the dialog only closes through that
                // button, and the dismiss listener then finishes the activity. Request errors go
                // to RequestErrorHandler instead.
                val dialog = AlertDialog.Builder(this)
                    .setTitle(null)
                    .setMessage(msg)
                    .setPositiveButton("返回", DismissDialogListener)
                    .setOnDismissListener { finish() }
                    .setCancelable(false)
                    .create()
                CommonUtils.showDialogSafely(dialog)
            }, RequestErrorHandler)
    }

    /**
     * Purely local check, run after every edit of either field; no request is made here.
     */
    private fun updateConfirmButton() {
        val editPhone = findViewById<EditText>(R.id.et_new_phone)
        val editCode = findViewById<EditText>(R.id.et_auth_code)
        val newPhone = editPhone.text.trim()
        val authCode = editCode.text.trim()
        val btnConfirm = findViewById<Button>(R.id.btn_confirm)
        val isPhoneOk = RegexPatterns.phoneRegex.matches(newPhone)
        val isCodeOk = RegexPatterns.pinRegex.matches(authCode)
        // 新手机号和验证码都符合要求,按钮可用
        btnConfirm.isEnabled = isPhoneOk && isCodeOk
    }

    /**
     * Only the phone field is checked, because requesting a code needs only the number.
     */
    private fun updateAuthCodeButton() {
        val editPhone = findViewById<EditText>(R.id.et_new_phone)
        val newPhone = editPhone.text.trim()
        val isOk = RegexPatterns.phoneRegex.matches(newPhone)
        val authCodeView = findViewById<RequestAuthCodeView>(R.id.request_auth_code_view)
        // 按钮待命时判断手机号是否符合要求
        if (authCodeView.state != RequestAuthCodeView.RequestState.Countdown)
            authCodeView.state = if (isOk)
                RequestAuthCodeView.RequestState.Prepare
            else
                RequestAuthCodeView.RequestState.Idle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.impactedu.app.R.layout.ff_activity_update_phone)
        // Logged on every creation of the activity, including re-creation.
        Analytics.onEvent(TrackEvent.CHANGE_CELLPHONE)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<TextView>(R.id.tv_phone).text = if (phone.isNullOrEmpty()) "还未绑定手机号" else phone
        val authCodeView = findViewById<RequestAuthCodeView>(R.id.request_auth_code_view)
        // The view calls back into requestAuthCode when tapped; the state handling lives there.
        authCodeView.onRequest = { requestAuthCode() }
        val editPhone = findViewById<EditText>(R.id.et_new_phone)
        editPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // The phone field affects both the auth-code view and the confirm button, so both
                // are refreshed.
                updateAuthCodeButton()
                updateConfirmButton()
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        val editCode = findViewById<EditText>(R.id.et_auth_code)
        editCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // The code field only affects the confirm button.
                updateConfirmButton()
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        val btnConfirm = findViewById<Button>(R.id.btn_confirm)
        btnConfirm.setOnClickListener { updatePhoneNumber() }
    }

    /**
     * The toolbar up arrow acts like the back key; returning true marks the navigation as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
