/*
 * A shared, stateless dialog button listener that only closes the clicked dialog through the
 * dismissSafely helper.
 */
package com.solsavio.paintboard.features.account

import android.content.DialogInterface
import com.solsavio.paintboard.utils.dismissSafely

internal object DismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismissSafely()
    }
}
