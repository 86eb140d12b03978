/*
 * Builds the activity's UiLayouter over the window's decor view right after the superclass
 * onCreate, so uiLayouter is unset before then; subclasses may override createUiLayouter to return
 * another layouter.
 */
package com.cytato.liveui.base

import android.os.Bundle
import android.view.ViewGroup

abstract class BaseClassActivity : AbstractAppActivity() {

    protected lateinit var uiLayouter: UiLayouter

    protected open fun createUiLayouter(): UiLayouter {
        return UiLayouter(window?.decorView as ViewGroup)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uiLayouter = createUiLayouter()
    }
}
