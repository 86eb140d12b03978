/*
 * Click listener that dismisses the bottom sheet passed to it, through dismissSafely, on any click
 * of its view.
 */
package com.solsavio.paintboard.features.pickcourse

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solsavio.paintboard.utils.dismissSafely

class CloseDialogListener(private val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismissSafely()
    }
}
