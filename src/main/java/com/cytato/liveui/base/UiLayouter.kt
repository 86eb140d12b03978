/*
 * Adds views straight to a decor view. addFlowView places any view with a given color, size and
 * margins, and the caller must remove it. createFlowBtn stacks buttons down the left edge and
 * keeps them in mFlowBtns so clearFlowBtn can remove them. index only grows, so buttons created
 * after a clear continue below the earlier slots.
 */
package com.cytato.liveui.base

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.annotation.ColorInt
import androidx.annotation.IdRes

open class UiLayouter(protected val decorView: ViewGroup) {
    private val BTN_WIDHT = 100

    private var index = 0

    private val mFlowBtns = mutableListOf<Button>()

    /**
     * 创建浮动的窗口，需要手动控制移除
     * @param view
     * @param leftMargin 距离屏幕左边的距离
     * @param topMargin 距离屏幕顶部的距离
     * @param width
     * @param height
     */
    fun addFlowView(
        view: View,
        @ColorInt color: Int = Color.BLACK,
        leftMargin: Int = 300,
        topMargin: Int = 300,
        width: Int = 720,
        height: Int = 720
    ) {
        view.setBackgroundColor(color)
        // The margins are then set on this same params object, so the casts below always succeed.
        view.layoutParams = ViewGroup.MarginLayoutParams(width, height)
        (view.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = leftMargin
        (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin = topMargin
        decorView.addView(view)
    }

    /**
     * 清除测试的流布局布局
     */
    fun clearFlowBtn() {
        // Removing through the iterator shrinks the list during the loop without a
        // ConcurrentModificationException.
        mFlowBtns.iterator().apply {
            while (hasNext()) {
                val btn = next()
                decorView.removeView(btn)
                remove()
            }
        }
    }

    /**
     * 创建一个suspension button，用来模拟点击测试控件的显示状态
     * @param text 按钮的文字
     * @param runnable 运行的操作
     */
    fun createFlowBtn(text: String = index.toString(), runnable: () -> Unit) {
        val btn = Button(decorView.context).apply {
            mFlowBtns.add(this)
        }
        // BTN_WIDHT is used as the button height here, and the width wraps the text.
        btn.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            BTN_WIDHT
        ).apply { this.leftMargin = 0 }

        (btn.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Each slot is 102 pixels below the last, so index 0 sits at 100, index 1 at 202 and
            // index 2 at 304.
            this.topMargin = index * (BTN_WIDHT + 2) + 100
        }
        btn.text = text
        btn.setOnClickListener { runnable() }
        decorView.addView(btn)
        // The default label is read before this increment, so the first button is labelled 0.
        index++
    }

    fun <T : View> findViewById(@IdRes id: Int): T? {
        return decorView.findViewById(id)
    }
}
