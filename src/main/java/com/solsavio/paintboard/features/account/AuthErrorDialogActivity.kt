package com.solsavio.paintboard.features.account

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.features.home.HomeActivity
import com.solsavio.paintboard.utils.dismissSafely
import com.solsavio.paintboard.utils.showDialogSafely

/** Shows a dialog telling the user that the login credentials have expired
 * and leads back to the home screen to log in again.
 */
class AuthErrorDialogActivity : BaseActivity() {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Not cancelable, and back is ignored below, so the positive button is the only way out.
        val dialog = AlertDialog.Builder(this).setTitle("提示").setMessage("您的登录凭证已过期, 请重新登录")
                .setPositiveButton("重新登录", {
                    di, _ ->
                    //Navigate to the home activity and dismiss the dialog.
                    startActivity(HomeActivity.createLogoutIntent(this))
                    dismissSafely(di)
                    // super.onBackPressed is called explicitly because this class's override
                    // ignores back. Calling onBackPressed() here would leave the activity open.
                    super@AuthErrorDialogActivity.onBackPressed()
                })
                .setCancelable(false).create()

        dialog.showDialogSafely()
    }

    override fun onBackPressed() {
        // Back is ignored; the user has to confirm the dialog
    }
}
