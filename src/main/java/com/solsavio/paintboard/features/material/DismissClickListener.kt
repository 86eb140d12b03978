/*
 * A shared dialog button listener that dismisses the clicked dialog through
 * CommonUtils.dismissSafely.
 */
package com.solsavio.paintboard.features.material

import android.content.DialogInterface
import com.solsavio.paintboard.utils.CommonUtils

internal object DismissClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        CommonUtils.dismissSafely(dialog)
    }
}
