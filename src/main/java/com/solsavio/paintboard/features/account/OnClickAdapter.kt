/*
 * Adapts a Kotlin lambda to View.OnClickListener and passes the clicked view to it.
 */
package com.solsavio.paintboard.features.account

import android.view.View

internal class OnClickAdapter(private val action : (View?) -> Unit?) : View.OnClickListener{
    override fun onClick(v: View?) {
        action(v)!!
    }
}
