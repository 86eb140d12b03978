/*
 * Dismisses the dialog it is attached to, then finishes the given activity with result code -2,
 * the code this screen also returns when asking for another teacher.
 */
package com.solsavio.paintboard.features.schedule

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.solsavio.paintboard.utils.CommonUtils

internal class FinishActivityClickListener  constructor(val activity: FragmentActivity): DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        CommonUtils.dismissDialog(dialog)
        activity.setResult(-2)
        activity.finish()
    }
}
