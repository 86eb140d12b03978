package com.solsavio.paintboard.omo

import android.content.DialogInterface
import com.solsavio.paintboard.utils.dismissSafely

/**
 * Item listener of the "选择录像" dialog: the chosen label's index picks the same entry of the
 * segment list.
 */
class SegmentChoice(
    private val onSegmentSelected: (String) -> Unit,
    private val segments: List<String>
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog.dismissSafely()
        onSegmentSelected(segments[which])
    }
}
