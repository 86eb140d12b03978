package com.solsavio.paintboard.features.evaluation

import android.content.DialogInterface
import com.solsavio.paintboard.utils.CommonUtils

/**
 * "继续评价" in the leave dialog: only closes the dialog, so the user stays on the form with every
 * entry intact.
 */
internal object ContinueEvaluationListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        CommonUtils.dismissSafely(dialog)
    }
}
