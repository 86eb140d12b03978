package com.solsavio.paintboard.features.account

import android.content.DialogInterface
import com.solsavio.paintboard.utils.CommonUtils

/**
 * 对话框消除事件
 *
 * Stateless singleton, so one instance can serve any number of dialogs.
 */
internal object DismissDialogListener : DialogInterface.OnClickListener {
    /**
     * Closes the dialog whichever button was pressed.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        CommonUtils.dismissSafely(dialog)
    }
}
