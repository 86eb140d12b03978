package com.solsavio.paintboard.features.account

import android.content.DialogInterface
import com.solsavio.paintboard.utils.CommonUtils

/**
 * Stateless singleton, so one instance can serve any number of dialogs.
 */
internal object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        CommonUtils.dismissSafely(dialog)
    }
}
