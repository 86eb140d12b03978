/*
 * Handles the birthday picker's cancel button by dismissing the dialog, with no other effect.
 */
package com.solsavio.paintboard.features.account

import android.content.DialogInterface
import com.solsavio.paintboard.utils.CommonUtils

/**
 * 取消按钮点击事件
 */
internal object ResetDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        CommonUtils.dismissSafely(dialog)
    }
}
