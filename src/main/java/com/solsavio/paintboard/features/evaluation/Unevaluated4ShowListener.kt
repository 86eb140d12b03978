package com.solsavio.paintboard.features.evaluation

import android.app.Dialog
import android.content.DialogInterface

/**
 * Clears the window background once the "evaluation done" dialog shows, so the layout's own shape
 * shows instead of the default dialog frame.
 */
internal class Unevaluated4ShowListener(private val dialog: Dialog) : DialogInterface.OnShowListener {

    override fun onShow(di: DialogInterface?) {
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
