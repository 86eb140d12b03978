/*
 * Overlays a view exactly on top of the R.id.ppt_fragment_container view, placed from that view's
 * window coordinates; nothing is added when it isn't found.
 */
package com.cytato.liveui.base

import android.view.View
import android.view.ViewGroup
import com.cytato.liveui.R

class SmallClassUiLayouter(decorView: ViewGroup): UiLayouter(decorView) {
    fun addInteractView(view: View) {
        val pptLayout = findViewById<View>(R.id.ppt_fragment_container)
        pptLayout?.let {
            val location = IntArray(2)
            it.getLocationInWindow(location)

            // Insets one pixel on each side, for example a container at (100, 50) sized 800x600
            // gives margins 101 and 51 and size 798x598.
            addFlowView(
                view,
                leftMargin = location[0] + 1,
                topMargin = location[1] + 1,
                width = it.width - 2,
                height = it.height - 2
            )
        }
    }
}
