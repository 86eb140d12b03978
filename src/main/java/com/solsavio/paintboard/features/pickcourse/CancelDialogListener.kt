/*
 * Click listener that closes the bottom sheet it was built with, through dismissSafely, whenever
 * its view is clicked.
 */
package com.solsavio.paintboard.features.pickcourse

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solsavio.paintboard.utils.dismissSafely

class CancelDialogListener(private val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismissSafely()
    }
}
