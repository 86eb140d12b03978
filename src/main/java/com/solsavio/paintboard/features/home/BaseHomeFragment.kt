package com.solsavio.paintboard.features.home

import androidx.fragment.app.Fragment

/**
 * Base class for the fragments shown on the home screen.
 */
abstract class BaseHomeFragment : Fragment() {

    /**
     * Does nothing by default, so subclasses override it only when they react to index changes.
     */
    open fun onIndexChanged(index: Int) {

    }

    abstract fun initViews()

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops cached entries tied to the destroyed view, so they are not reused when the
        // fragment builds a new view.
        clearViewCache()
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    private var viewCache: HashMap<Any, Any>? = null

    companion object {
        // Runs the block only while the fragment is attached to its activity
        fun <T : Fragment> executeIfAdded(fragment: T, execute: (T) -> Unit) {
            if (fragment.isAdded) {
                execute.invoke(fragment)
            }
        }
    }

}
