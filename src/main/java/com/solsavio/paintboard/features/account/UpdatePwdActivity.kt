/*
 * Lets the user change the password by entering the current one and the new one twice. Watchers on
 * all three fields recompute whether confirm is enabled. On tap, resetPassword checks locally that
 * the two new entries agree and differ from the old one, then shows a loading dialog and sends the
 * request. Success dismisses that dialog and opens the success screen without finishing this one;
 * failure hands the same dialog to ResetPasswordErrorHandler, which dismisses it and shows the
 * error.
 */
package com.solsavio.paintboard.features.account

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.Lifecycle
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.R
import com.solsavio.paintboard.env.Analytics
import com.solsavio.paintboard.env.RegexPatterns
import com.solsavio.paintboard.env.TrackEvent
import com.solsavio.paintboard.utils.CommonUtils
import com.solsavio.paintboard.utils.ToastUtils2
import com.solsavio.paintboard.widgets.dialog.LoadingDialogs
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import io.reactivex.android.schedulers.AndroidSchedulers

class UpdatePwdActivity : BaseActivity() {

    private val repository = AccountRepository()

    @SuppressLint("CheckResult")
    private fun resetPassword() {
        val oldPwd = findViewById<EditText>(R.id.et_current_pwd).text.trim().toString()
        val newPwd = findViewById<EditText>(R.id.et_new_pwd).text.trim().toString()
        val newPwd2 = findViewById<EditText>(R.id.et_confirm_new_pwd).text.trim().toString()
        // Values are trimmed before comparing, so " abc1" and "abc1" count as equal.
        val passwordsMatch = newPwd == newPwd2
        val sameAsOld = oldPwd == newPwd
        // Mismatch is checked first: with old "a1", new "a1" and confirm "a2", only the mismatch
        // toast appears.
        when {
            !passwordsMatch -> ToastUtils2.showShort("两次密码输入不一致")
            sameAsOld -> ToastUtils2.showShort("新密码与旧密码不能相同")
            else -> {
                // If the factory returns null, no dialog is shown but the request is still sent.
                val dialog = LoadingDialogs.createLoadingDialog("正在修改密码, 请稍候...")
                dialog?.apply { CommonUtils.showDialogSafely(this) }
                repository.changePassword(oldPwd, newPwd)
                        .observeOn(AndroidSchedulers.mainThread())
                        .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                        .subscribe({ _ ->
                            dialog?.let { CommonUtils.dismissSafely(it) }
                            // This activity stays on the back stack under the success screen.
                            startActivity(Intent(this, UpdatePwdSuccessActivity::class.java))
                        }, ResetPasswordErrorHandler(dialog))
            }
        }
    }

    private fun updateConfirmButton() {
        val currentPassword = findViewById<EditText>(R.id.et_current_pwd).text.trim().toString()
        val newPassword = findViewById<EditText>(R.id.et_new_pwd).text.trim().toString()
        val confirmPassword = findViewById<EditText>(R.id.et_confirm_new_pwd).text.trim().toString()
        val btnConfirm = findViewById<Button>(R.id.btn_confirm)
        // The current password only has to be non-empty; the two new entries must each match
        // usernameRegex.
        val hasCurrent = currentPassword.isNotEmpty()
        val isNewOk = RegexPatterns.usernameRegex.matches(newPassword)
        val isConfirmOk = RegexPatterns.usernameRegex.matches(confirmPassword)
        // The button state does not check that the new entries agree; resetPassword does that on
        // tap.
        btnConfirm.isEnabled = hasCurrent && isNewOk && isConfirmOk
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.impactedu.app.R.layout.ff_activity_update_pwd)
        Analytics.onEvent(TrackEvent.CHANGE_PASSWORD)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val editCurrentPwd = findViewById<EditText>(R.id.et_current_pwd)
        // Each of the three fields re-runs the same check, since any one of them can change the
        // result.
        editCurrentPwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                updateConfirmButton()
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        val editNewPwd = findViewById<EditText>(R.id.et_new_pwd)
        editNewPwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                updateConfirmButton()
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        val editConfirmPwd = findViewById<EditText>(R.id.et_confirm_new_pwd)
        editConfirmPwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                updateConfirmButton()
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        val btnConfirm = findViewById<Button>(R.id.btn_confirm)
        btnConfirm.setOnClickListener { resetPassword() }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
