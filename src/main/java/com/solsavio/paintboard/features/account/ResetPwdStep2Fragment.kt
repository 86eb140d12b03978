/*
 * Handles the second reset step: it takes the username and auth code passed from step one and
 * submits a new password through AccountRepository. newInstance stores the two values in the
 * fragment arguments, and onActivityCreated reads them back and fails fast if either is missing. A
 * text watcher keeps the submit button in step with the password field, and a success opens
 * ResetPwdSuccessActivity.
 */
package com.solsavio.paintboard.features.account

import android.annotation.SuppressLint
import android.content.Intent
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
import com.solsavio.paintboard.utils.showDialogSafely
import com.solsavio.paintboard.widgets.dialog.LoadingDialogs
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.ff_fragment_reset_pwd_step2.*

class ResetPwdStep2Fragment : Fragment() {
    companion object {
        /**
         * Arguments survive fragment recreation, unlike constructor parameters, so the two values
         * are still there after a configuration change.
         */
        fun newInstance(username: String, authCode: String) =
                ResetPwdStep2Fragment().apply {
                    arguments = Bundle().apply {
                        putString("arg_username", username)
                        putString("arg_auth_code", authCode)
                    }
                }

    }

    private val repository = AccountRepository()

    // The request runs on the io scheduler and is disposed at ON_DESTROY; the loading dialog is
    // closed on both outcomes.
    @SuppressLint("CheckResult")
    private fun submitNewPassword(username: String, authCode: String) {
        val loadingDialog = LoadingDialogs.createLoadingDialog("正在设置新密码, 请稍候...")
        loadingDialog?.showDialogSafely()
        val newPwd = et_new_pwd.text.trim().toString()
        repository.resetPassword(username, authCode, newPwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .subscribe({
                    loadingDialog?.dismissSafely()
                    // With no attached activity, for example after a detach, success only closes
                    // the dialog.
                    activity?.let { host -> startActivity(Intent(host, ResetPwdSuccessActivity::class.java)) }
                }, {
                    loadingDialog?.dismissSafely()
                    LoadingDialogs.createMessageDialog("新密码设置失败(${it.formatErrorMessage()})")
                            ?.showDialogSafely()
                })
    }

    // Called on every edit of the new-password field, and the button state is the only check
    // before submitting.
    private fun updateSubmitButton() {
        et_new_pwd.text.trim().let {
            btn_submit.isEnabled = RegexPatterns.usernameRegex.validate(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.ff_fragment_reset_pwd_step2, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws IllegalArgumentException at startup if the fragment was built without
        // newInstance, rather than sending a request with a missing value.
        val username = requireNotNull(arguments?.getString("arg_username")) {
            "The param `username` must not be null"
        }
        val authCode = requireNotNull(arguments?.getString("arg_auth_code")) {
            "The param `authCode` must not be null"
        }
        et_new_pwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                updateSubmitButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // The click captures the username and code read once here; the password is read fresh
        // inside submitNewPassword.
        btn_submit.setOnClickListener { submitNewPassword(username, authCode) }
    }
}
