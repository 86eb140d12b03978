/*
 * Answers CalendarLayout's question of whether its scrollable content is at the top, using the
 * class list inside this refresh layout.
 */
package com.solsavio.paintboard.widgets.calendar

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.haibin.calendarview.CalendarLayout
import com.impactedu.app.R

/* 配合CalendarLayout使用，根据列表的滚动位置判断是否已滚动到顶部 */
class NestedSwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs), CalendarLayout.CalendarScrollView {
    override fun isScrollToTop(): Boolean {
        // Needs a RecyclerView with id rv_classes among the descendants; an offset of 0 means
        // nothing is scrolled past the top.
        return findViewById<RecyclerView>(R.id.rv_classes).computeVerticalScrollOffset() == 0
    }
}
