/*
 * Draws day cells for a date-picking month grid. A selected day gets the yellow slot drawable
 * behind its number. Other days use mSchemeTextPaint when inside minRange..maxRange and a
 * hint-coloured paint otherwise. The range lives in the companion object, is fixed when that
 * object is first initialised, and is also read by SchedulePeriodWeekView.
 */
package com.solsavio.paintboard.widgets.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.MonthView
import com.impactedu.app.R
import com.solsavio.paintboard.utils.CommonUtils
import org.threeten.bp.LocalDate

/**
 * [SchedulePeriodMonthView]
 * 日期选择的月视图
 * 不在可选范围（今天至三年后）内的日期使用另一种画笔绘制
 */
class SchedulePeriodMonthView(context: Context) :
    MonthView(context) {
    private val mSchemeBasicPaint = Paint()
    private var mPadding = 0f

    /**
     * Background for the selected day; its bounds are reset on each draw.
     */
    private val mSlotBg: Drawable

    init {
        mSchemeBasicPaint.isAntiAlias = true
        mSchemeBasicPaint.color = resources.getColor(R.color.textColorHint)
        mPadding = CommonUtils.intDpToPx(5).toFloat()
        // The drawable must resolve; a null result throws here.
        mSlotBg = ResourcesCompat.getDrawable(resources, R.drawable.ff_shape_slot_yellow, context.theme)!!
    }

    override fun onDrawSelected(
        canvas: Canvas,
        calendar: Calendar, x: Int, y: Int, hasScheme: Boolean
    ): Boolean {
        // The insets centre a square intDpToPx(30) on a side. A 100 by 80 cell where that value is
        // 60 gets insets 20 and 10, giving bounds x+20..x+80 and y+10..y+70. A cell smaller than
        // the square gets negative insets, and the drawable then extends past the cell.
        val horizontalInset = ((mItemWidth - CommonUtils.intDpToPx(30)) / 2f).toInt()
        val verticalInset = ((mItemHeight - CommonUtils.intDpToPx(30)) / 2f).toInt()
        mSlotBg.bounds = Rect(
            x + horizontalInset,
            y + verticalInset,
            x + mItemWidth - horizontalInset,
            y + mItemHeight - verticalInset
        )
        mSlotBg.draw(canvas)
        return false
    }

    override fun onDrawText(
        canvas: Canvas, calendar: Calendar, x: Int, y: Int,
        hasScheme: Boolean, isSelected: Boolean
    ) {
        val cx = x + mItemWidth / 2f
        val cy = y.toFloat()
        val date = LocalDate.of(calendar.year, calendar.month, calendar.day)
        // 画日期
        if (isSelected) {
            canvas.drawText(
                java.lang.String.valueOf(calendar.day), cx,
                cy + mTextBaseLine, mSelectTextPaint
            )
        } else {
            // Both ends of the range are inclusive.
            if (date >= minRange && date <= maxRange) {
                canvas.drawText(
                    calendar.day.toString(), cx,
                    cy + mTextBaseLine, mSchemeTextPaint
                )
            } else {
                // 超出可选范围的日期
                mSchemeBasicPaint.textSize = mSelectTextPaint.textSize
                // init sets only colour and anti-aliasing on this paint, so size and alignment are
                // copied from mSelectTextPaint before each use to line the text up with the other
                // days.
                mSchemeBasicPaint.textAlign = mSelectTextPaint.textAlign
                canvas.drawText(
                    calendar.day.toString(), cx,
                    cy + mTextBaseLine, mSchemeBasicPaint
                )
            }
        }
    }

    override fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int, y: Int) {
    }

    companion object {
        /**
         * Evaluated once, when the companion is initialised, so the range does not advance while
         * the process keeps running.
         */
        private val sMinRange = LocalDate.now() // 当日
        private val sMaxRange = LocalDate.now().plusYears(3) // 3年后
        val minRange get() = sMinRange
        val maxRange get() = sMaxRange
    }
}
