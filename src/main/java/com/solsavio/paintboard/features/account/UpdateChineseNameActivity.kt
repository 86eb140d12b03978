/*
 * Lets the user change their nickname: the field's hint shows the current UserSession nickname,
 * and the submit button sends the trimmed text through AccountRepository.updateNickname while a
 * loading dialog is shown. The stream's callbacks report the result in a dialog, or in a toast
 * once the screen is finishing or destroyed. The latest subscription is kept in a field so
 * onDestroy can dispose it.
 */
package com.solsavio.paintboard.features.account

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.utils.ToastUtils2
import com.solsavio.paintboard.utils.dismissSafely
import com.solsavio.paintboard.utils.showDialogSafely
import com.solsavio.paintboard.widgets.dialog.LoadingDialogs
import io.reactivex.disposables.Disposable

class UpdateChineseNameActivity : BaseActivity() {
    /**
     * Holds only the most recent submit's stream; disposing it in onDestroy stops its callbacks
     * from touching a dead activity.
     */
    private var subscription: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ff_activity_update_chinese_name)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val editTextName = findViewById<EditText>(R.id.et_name)
        editTextName.hint = UserSession.nickname
        val repository = AccountRepository()
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            val name = findViewById<EditText>(R.id.et_name).text.trim().toString()
            // Whitespace-only input such as "  " trims to empty, so the screen simply closes and
            // no request is sent.
            if (name.isEmpty()) {
                finish()
                return@setOnClickListener
            }
            val progressDialog = LoadingDialogs.createLoadingDialog("正在修改...", context = this)
            progressDialog?.showDialogSafely()
            subscription = repository.updateNickname(name)
                .subscribe({
                    // A dialog needs a live window, so once the activity is going away the result
                    // is reported with a toast instead.
                    if (isDestroyed || isFinishing) {
                        ToastUtils2.showShort("修改资料成功")
                        return@subscribe
                    }
                    // Dismissing this dialog, by its button or any other way, runs onBackPressed
                    // and leaves the screen.
                    AlertDialog.Builder(this)
                        .setMessage("修改资料成功")
                        .setPositiveButton("确定") { dialog, _ ->
                            dialog.dismissSafely()
                        }
                        .setOnDismissListener { onBackPressed() }
                        .create()
                        .showDialogSafely()
                }, {
                    progressDialog?.dismissSafely()
                    if (isDestroyed || isFinishing) {
                        ToastUtils2.showShort("修改资料失败")
                        return@subscribe
                    }
                    val dialog = LoadingDialogs.createMessageDialog("修改资料失败, 请稍后再试", "请注意", context = this)
                    dialog?.showDialogSafely()
                }, {
                    // Completion closes the loading dialog here; the error branch closes it itself
                    // because in RxJava a stream that errors does not also complete.
                    progressDialog?.dismissSafely()
                })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        subscription?.dispose()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
