/*
 * Extends the library's CalendarLayout so it publishes how far the calendar is expanded and
 * changes when it takes over touch events. Reflection reads two private superclass fields: the
 * content view and its translation range. If the content view is a ListenableLinearLayout, an
 * observer turns each translationY change into a ratio stored in expandRatioData. The observer is
 * registered after inflation and on each attach, and removed on detach. isScrollTop also requires
 * the content view to be at its full upward translation, and while that holds touches are not
 * intercepted.
 */
package com.solsavio.paintboard.widgets.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.haibin.calendarview.CalendarLayout
import java.lang.reflect.Field

class CustomCalendarLayout(context: Context?, attrs: AttributeSet?) :
    CalendarLayout(context, attrs) {

    /**
     * Reflection handle to the superclass's private int translation range, opened once at
     * construction; getDeclaredField throws during construction if the superclass lacks this name.
     */
    private val translateYField: Field? =
        CustomCalendarLayout::class.java.superclass.getDeclaredField("mContentViewTranslateY").apply {
            isAccessible = true
        }

    private val contentViewField: Field? =
        CustomCalendarLayout::class.java.superclass.getDeclaredField("mContentView").apply {
            isAccessible = true
        }

    val expandRatioData = MutableLiveData(0f)

    val contentView: View
        get() = contentViewField?.get(this) as View

    /**
     * Read as an int from the superclass and widened to Float; 0 if the handle is null.
     */
    val translateY: Float
        get() = (translateYField?.getInt(this) ?: 0).toFloat()

    /**
     * 根据日历内容布局的位移距离计算展开比例
     */
    private val contentViewTranslationYObserver = Observer<Float> { translationY ->
        val ratio = translationY / (-translateY).coerceAtMost(-1f)
        // The divisor is -translateY capped at -1, so a zero range cannot divide by zero. With
        // range 300, translationY -300 gives 1 and 0 gives 0; with range 0, translationY -20 gives
        // 20. Equal ratios are skipped so observers get no repeats.
        if (expandRatioData.value != ratio) {
            expandRatioData.value = ratio
        }
    }

    override fun isScrollTop(): Boolean {
        // True only when the content view sits exactly at minus the range and the base check also
        // agrees; onInterceptTouchEvent depends on this.
        return contentView.translationY == -translateY && super.isScrollTop()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (contentView as? ListenableLinearLayout)?.let {
            it.translationYNotifier.removeObserver(contentViewTranslationYObserver)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 重新附加到窗口时重新注册监听器
        (contentView as? ListenableLinearLayout)?.let {
            // LiveData ignores observeForever for an observer that is already registered, so
            // registering here and in onFinishInflate does not dispatch twice.
            it.translationYNotifier.observeForever(contentViewTranslationYObserver)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // 布局结束时注册监听器
        (contentView as? ListenableLinearLayout)?.let {
            it.translationYNotifier.observeForever(contentViewTranslationYObserver)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (isScrollTop()) {
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // Requests to disallow interception are dropped, so children cannot stop this layout from
        // intercepting; only false reaches the base class.
        if (disallowIntercept) {
            return
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

}
