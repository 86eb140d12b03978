/*
 * A LinearLayout that republishes its translationY through translationYNotifier, which
 * CustomCalendarLayout observes to derive its expansion ratio.
 */
package com.solsavio.paintboard.widgets.calendar

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData

/* 支持监听布局Y轴的偏移变化 */
class ListenableLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val translationYNotifier = MutableLiveData(0f)

    init {
        // Seeds the notifier with the starting translation.
        translationYNotifier.value = translationY
    }

    override fun setTranslationY(translationY: Float) {
        super.setTranslationY(translationY)
        // Only actual changes are posted, so observers never receive a repeated value.
        if (translationY != translationYNotifier.value) {
            translationYNotifier.value = translationY
        }
    }
}
