package com.solsavio.paintboard.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Hides the soft keyboard shown for a view. A null activity or view does nothing.
 */
object KeyboardUtils {

    fun hideKeyboard(activity: Activity?, view: View?) {
        val target = view ?: activity?.currentFocus ?: return
        val manager = (activity ?: target.context).getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.hideSoftInputFromWindow(target.windowToken, 0)
    }

    fun hideSoftKeyboard(activity: Activity?, view: View?) = hideKeyboard(activity, view)
}
