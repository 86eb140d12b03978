/*
 * Shows the given popup menu each time the view is clicked.
 */
package com.solsavio.paintboard.features.material

import android.view.View
import androidx.appcompat.widget.PopupMenu

internal class MenuClickListener(private val menu: PopupMenu) : View.OnClickListener {

    override fun onClick(v: View) {
        menu.show()
    }

}
