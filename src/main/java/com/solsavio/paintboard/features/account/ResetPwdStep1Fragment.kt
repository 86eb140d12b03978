/*
 * Drives the first step of a password reset: the user enters an account, requests an auth code for
 * it, types that code, and has it checked by AccountRepository. Two text watchers keep the request
 * view and the next button in step with the typed text. requestAuthCode moves RequestAuthCodeView
 * through Requesting, then Countdown or back to Prepare/Idle. A successful verifyAuthCode hands
 * the username and code to the host ResetPwdActivity through nextStep. Both network calls observe
 * on the main thread and are disposed when the fragment reaches ON_DESTROY, so callbacks do not
 * touch views after that.
 */
package com.solsavio.paintboard.features.account

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.impactedu.app.R
import com.solsavio.paintboard.env.RegexPatterns
import com.solsavio.paintboard.utils.dismissSafely
import com.solsavio.paintboard.utils.formatErrorMessage
import com.solsavio.paintboard.utils.hasHttpCode
import com.solsavio.paintboard.utils.showDialogSafely
import com.solsavio.paintboard.widgets.RequestAuthCodeView
import com.solsavio.paintboard.widgets.dialog.LoadingDialogs
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.ff_fragment_reset_pwd_step1.*
import java.net.HttpURLConnection

class ResetPwdStep1Fragment : Fragment() {

    /**
     * One repository per fragment instance, shared by the request and verify calls.
     */
    private val repository = AccountRepository()

    /**
     * Reads both fields again at click time rather than caching them, so what is verified is
     * exactly what is shown; the loading dialog is closed on both the success and the error path.
     */
    @SuppressLint("CheckResult")
    private fun verifyAuthCode() {
        val username = et_account.text.trim().toString()
        val authCode = et_auth_code.text.trim().toString()
        val loadingDialog = LoadingDialogs.createLoadingDialog("正在验证, 请稍候...")
        loadingDialog?.showDialogSafely()
        repository.verifyAuthCode(username, authCode)
                .observeOn(AndroidSchedulers.mainThread())
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .subscribe({
                    loadingDialog?.dismissSafely()
                    val activity = this.activity
                    // The step change happens only when the host is a ResetPwdActivity; under any
                    // other host a successful check just closes the dialog.
                    if (activity is ResetPwdActivity) {
                        activity.nextStep(username, authCode)
                    }
                }, {
                    loadingDialog?.dismissSafely()
                    LoadingDialogs.createMessageDialog("验证失败(${it.formatErrorMessage()})")
                            ?.showDialogSafely()
                })
    }

    /**
     * The view goes into Requesting first, so a second tap cannot start a parallel request while
     * this one is pending.
     */
    @SuppressLint("CheckResult")
    private fun requestAuthCode() {
        request_auth_code_view.state = RequestAuthCodeView.RequestState.Requesting
        val account = et_account.text.trim().toString()
        repository.requestResetPwdAuthCode(account)
                .observeOn(AndroidSchedulers.mainThread())
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .subscribe({
                    // Countdown is set before the dialog, and updateRequestButton leaves that
                    // state alone. Indices 3..6 inclusive become four stars, so "13812345678" is
                    // shown as "138****5678"; an absent or empty number falls back to the message
                    // without a number.
                    request_auth_code_view.state = RequestAuthCodeView.RequestState.Countdown
                    // Hide the middle digits of the phone number
                    (it.data?.cellphone?.takeIf { cellphone -> cellphone.isNotEmpty() }
                            ?.replaceRange(3..6, "****") ?: "")
                            .let { cellphone ->
                                if (cellphone.isEmpty()) {
                                    LoadingDialogs.createMessageDialog(getString(R.string.tips_sent_auth_code_to_cellphone_without_phone_number))
                                            ?.showDialogSafely()
                                } else {
                                    LoadingDialogs.createMessageDialog(getString(R.string.tips_sent_auth_code_to_cellphone, cellphone))
                                            ?.showDialogSafely()
                                }
                            }
                }, {
                    // Runs while the state is still Requesting, so it falls through to Prepare or
                    // Idle, and the user can tap again if the account is still long enough.
                    updateRequestButton()
                    // HTTP 403 and 404 get their own fixed texts, for an unknown username and for
                    // an account with no bound phone; any other failure shows the formatted error.
                    val errMsg = when {
                        it.hasHttpCode(HttpURLConnection.HTTP_FORBIDDEN) -> "用户名不存在, 请重新输入"
                        it.hasHttpCode(HttpURLConnection.HTTP_NOT_FOUND) -> "未绑定电话号码, 请联系教务重置密码"
                        else -> it.formatErrorMessage()
                    }
                    LoadingDialogs.createMessageDialog(errMsg)?.showDialogSafely()
                })
    }

    /**
     * Next is enabled only when the trimmed account has at least two characters and the trimmed
     * code matches RegexPatterns.pinRegex.
     */
    private fun updateNextButton() {
        val account = et_account.text.trim()
        val authCode = et_auth_code.text.trim()
        val isAccountOK = account.length > 1
        val isAuthCodeOK = RegexPatterns.pinRegex.validate(authCode)
        btn_next_step.isEnabled = isAccountOK && isAuthCodeOK
    }

    /**
     * Same two-character account rule as updateNextButton, used here to pick Prepare or Idle.
     */
    private fun updateRequestButton() {
        val account = et_account.text.trim()
        val isCanRequest = account.length > 1
        // A running countdown is kept.
        if (request_auth_code_view.state === RequestAuthCodeView.RequestState.Countdown) return
        if (isCanRequest) {
            request_auth_code_view.state = RequestAuthCodeView.RequestState.Prepare
        } else {
            request_auth_code_view.state = RequestAuthCodeView.RequestState.Idle
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.ff_fragment_reset_pwd_step1, container, false)

    /**
     * The listeners are wired here, after the view exists, because the synthetic view references
     * need the inflated layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Account edits affect both buttons, while code edits below affect only the next button.
        et_account.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                updateNextButton()
                updateRequestButton()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
        et_auth_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                updateNextButton()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
        // The request view calls back into requestAuthCode; its own state decides when a tap is
        // allowed.
        request_auth_code_view.onRequest = { requestAuthCode() }
        btn_next_step.setOnClickListener { verifyAuthCode() }
    }
}
