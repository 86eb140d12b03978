/*
 * Builds unshown Android dialogs for a loading spinner and a one-button message, on a given
 * context or else the app's top activity. Both factories return null when neither exists, so
 * callers must null-check and call show themselves.
 */
package com.solsavio.paintboard.widgets.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.impactedu.app.R
import com.solsavio.paintboard.App
import com.solsavio.paintboard.utils.CommonUtils

object LoadingDialogs {

    /**
     * Returns the object itself, so LoadingDialogs.instance and LoadingDialogs are the same
     * singleton.
     */
    val instance: LoadingDialogs get() = this

    fun createLoadingDialog(
        msg: CharSequence = "正在加载中...",
        cancelable: Boolean = false,
        context: Context? = null
    ): Dialog? {
        // Without a context, the current top activity is used; no dialog if there is none.
        val useContext = context ?: App.instance.topActivity
        if (useContext != null) {
            // Inflated with a null parent, because the AlertDialog hosts the view through setView.
            val view = View.inflate(useContext, R.layout.ff_dialog_loading, null)
            view.findViewById<TextView>(R.id.tv_msg).text = msg
            return AlertDialog.Builder(useContext)
                .setCancelable(cancelable)
                .setView(view)
                .create()
        }
        return null
    }

    fun createMessageDialog(
        msg: CharSequence,
        title: CharSequence? = "提示",
        cancelable: Boolean = true,
        context: Context? = null
    ): Dialog? {
        val useContext = context ?: App.instance.topActivity
        if (useContext != null) {
            // Unlike the loading dialog, this one is cancelable by default.
            return AlertDialog.Builder(useContext)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("我知道了", DismissClickListener)
                .setCancelable(cancelable)
                .create()
        }
        return null
    }

    /**
     * One stateless listener is shared by every message dialog, since it only needs the dialog
     * passed to onClick.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            CommonUtils.dismissSafely(dialog)
        }
    }

}
